/*
 * Stand-in for the Baidu map SDK (a map renderer and service that cannot be had here):
 * only the members the app calls. It draws nothing; BaiduMap prints each call to standard output.
 */
package com.baidu.mapapi.map;

public class BaiduMap {
	/**
	 * Returns nothing, unlike the Baidu SDK, whose addOverlay returns the added Overlay.
	 */
	public void addOverlay(OverlayOptions options) {
		System.out.println("BaiduMap.addOverlay " + options);
	}

	public void setMapStatus(MapStatusUpdate update) {
		System.out.println("BaiduMap.setMapStatus " + update);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		System.out.println("BaiduMap.animateMapStatus " + update);
	}
}
