/*
 * An empty support-library Fragment subclass that adds no behaviour.
 */
package com.belteren.util.ui;

import android.support.v4.app.Fragment;

public class BaseFragment  extends Fragment 
{
}
