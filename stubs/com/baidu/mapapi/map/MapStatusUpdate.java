/*
 * Stand-in for the Baidu map SDK (a map renderer and service that cannot be had here):
 * only the members the app calls. It draws nothing; BaiduMap prints each call to standard output.
 */
package com.baidu.mapapi.map;

public class MapStatusUpdate {
	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return status.toString().trim();
	}
}
