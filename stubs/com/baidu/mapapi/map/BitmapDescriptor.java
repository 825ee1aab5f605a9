/*
 * Stand-in for the Baidu map SDK (a map renderer and service that cannot be had here):
 * only the members the app calls. It draws nothing; BaiduMap prints each call to standard output.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	@Override
	public String toString() {
		return "0x" + Integer.toHexString(resourceId);
	}
}
