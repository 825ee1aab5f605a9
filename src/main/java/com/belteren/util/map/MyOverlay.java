/*
 * Provides map-overlay tap handlers that ignore their arguments: the constructor discards the
 * marker and map view, an index tap always reports handled and a point tap always reports not
 * handled.
 */
package com.belteren.util.map;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

public class MyOverlay  {
	private Context mContext = null;

	public MyOverlay( Drawable mark, MapView mapView) {
	}

	// 处理点击事件
	protected boolean onTap(int index) {

		return true;
	}

	public boolean onTap(LatLng pt, MapView mapView) {

		return false;
	}

}
