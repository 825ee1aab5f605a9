/*
 * Stand-in for the Baidu map SDK (a map renderer and service that cannot be had here):
 * only the members the app calls. It draws nothing; BaiduMap prints each call to standard output.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
	public final float zoom;
	public final LatLng target;

	MapStatus(float zoom, LatLng target) {
		this.zoom = zoom;
		this.target = target;
	}

	@Override
	public String toString() {
		return (zoom > 0 ? "zoom=" + zoom : "") + (target != null ? " target=" + target : "");
	}

	public static class Builder {
		private float zoom;
		private LatLng target;

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(zoom, target);
		}
	}
}
