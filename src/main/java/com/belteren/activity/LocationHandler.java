/*
 * Handles the messages that MapActivity's location request posts back. On a GetLocation message it
 * parses the page body as JSON. If the status contains "false", it shows the server's exception
 * text. If it contains "true", it deserializes the row into a Location, draws it with
 * MapActivity.setMap and writes the description, speed and GPS time into the shared label. A
 * NetError message shows a connection-failure alert.
 */
package com.belteren.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.WebPage;
import com.belteren.util.myclass.Location;
import com.belteren.util.net.HttpParameter;
import com.belteren.util.net.MessageType;
import com.belteren.util.ui.Alert;

import org.json.JSONObject;

class LocationHandler extends Handler{
	public void handleMessage(Message msg) {
		if (msg.what == MessageType.Location.GetLocation) {// 获取到数据
			WebPage page = (WebPage) msg.obj;
			String html = page.getHtml();
			Log.d("MapActivity GetLocation", html);
			try {
				JSONObject jsonall = new JSONObject(html);
				String jsonis = jsonall.getString(HttpParameter.status);
				Log.d("MapActivity invokeStatus", jsonis);
				// "false" is tested first, so a status string containing both words is treated as
				// a failure.
				if(jsonis.contains("false")){
					Alert.MakeSureInfo(MapActivity.me,
							jsonall.getString(HttpParameter.exception));
				} else if (jsonis.contains("true")) {
					String json = jsonall.getString(HttpParameter.row);
					Log.d("MapActivity rows", json);
					Location location = (Location) GsonUtils.parseJson(json, new TypeToken<Location>(){}.getType());
					MapActivity.setMap(location,MapActivity.isClear);
					MapActivity.tv_location.setText(location.getLocDesc()+location.getSpeed()+ "km/h" + "最后更新时间：" + location.getGpsTime());
				}
			} catch (Exception e) {
				// Any parse or UI exception is only logged, and control still reaches the dialog
				// dismissal below.
				e.printStackTrace();
				Log.d("MapActivity GetLocation", e.getMessage());
			}
		} else if (msg.what == MessageType.Comm.NetError) {/* 网络获取失败 */
			Alert.MakeSureInfo(MapActivity.me, "网络连接失败!");
		}
		// Runs after every message, whatever its what value, so the progress dialog closes even
		// after an error.
		if (MapActivity.dialog != null) {
			MapActivity.dialog.dismiss();
		}
	}
}
