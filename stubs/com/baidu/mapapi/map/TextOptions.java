/*
 * Stand-in for the Baidu map SDK (a map renderer and service that cannot be had here):
 * only the members the app calls. It draws nothing; BaiduMap prints each call to standard output.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class TextOptions extends OverlayOptions {
	private String text;
	private LatLng position;

	/**
	 * These four ignore their values, which the SDK uses to draw the text.
	 */
	public TextOptions bgColor(int color) {
		return this;
	}

	public TextOptions fontSize(int size) {
		return this;
	}

	public TextOptions fontColor(int color) {
		return this;
	}

	public TextOptions rotate(float rotate) {
		return this;
	}

	public TextOptions text(String text) {
		this.text = text;
		return this;
	}

	public TextOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	@Override
	public String toString() {
		return "text " + position + " \"" + text + "\"";
	}
}
