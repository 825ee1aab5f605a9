package com.talriza.kit.utils.ui;

import android.support.v4.app.FragmentActivity;

/**
 * 使用 Fragment 的界面基类
 */
public class BaseFragmentActivity extends FragmentActivity {
}
