/*
 * Stand-in for the Baidu map SDK (a map renderer and service that cannot be had here):
 * only the members the app calls. It draws nothing; BaiduMap prints each call to standard output.
 */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/** The stand-in map draws in GPS coordinates, so the point given is the point returned. */
public class CoordinateConverter {
	public enum CoordType {
		GPS
	}

	private LatLng coord;

	/**
	 * Ignored; the SDK converts from this type into Baidu coordinates.
	 */
	public CoordinateConverter from(CoordType type) {
		return this;
	}

	public CoordinateConverter coord(LatLng coord) {
		this.coord = coord;
		return this;
	}

	public LatLng convert() {
		return coord;
	}
}
