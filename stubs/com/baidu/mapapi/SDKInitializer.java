/*
 * Stand-in for the Baidu map SDK (a map renderer and service that cannot be had here):
 * only the members the app calls. It draws nothing; BaiduMap prints each call to standard output.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	/**
	 * Only prints here, unlike the Baidu SDK, which sets up its map engine.
	 */
	public static void initialize(Context context) {
		System.out.println("SDKInitializer.initialize");
	}
}
