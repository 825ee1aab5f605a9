/*
 * Common support-library Fragment base for these screens, with no added members.
 */
package com.belteren.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment
{
}
