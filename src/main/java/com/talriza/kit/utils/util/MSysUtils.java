/*
 * Reads the screen's pixel height and width from the context's display metrics.
 */
package com.talriza.kit.utils.util;

import android.content.Context;

/**
 * 系统信息
 */
public class MSysUtils {

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getScreenWight(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
