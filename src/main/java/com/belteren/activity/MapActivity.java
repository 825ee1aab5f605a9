/*
 * Shows a vehicle on a Baidu map, either as its current position fetched by plate number or as a
 * recorded route. Map, label, dialog and handler are static so that LocationHandler and the static
 * setMap overloads can reach them without an activity reference. A lookup flows getLocation →
 * getCarInfo builds a GET request → the listener posts a Message → LocationHandler parses the
 * reply and calls setMap. Every coordinate is converted from GPS to Baidu coordinates before it is
 * drawn.
 */
package com.belteren.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.talriza.kit.Talriza;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.util.MTextUtils;
import com.belteren.fragment.LocationsFragment;
import com.belteren.main.MainApplication;
import com.belteren.util.data.APPCONFIG;
import com.belteren.util.myclass.Location;
import com.belteren.util.net.MessageType;
import com.belteren.util.ui.Alert;
import com.belteren.util.ui.MProgressDialog;
import com.belteren.util.ui.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivity implements View.OnClickListener {

	private final String BaiduMapKey = "YOUR_BAIDU_MAP_KEY";
	private Button btn_getlocation;
	private EditText et_carnum;
	static MapView mMapView = null;
	static BaiduMap mBaiduMap;
	static TextView tv_location;
	private static View popview = null;
	static Dialog dialog;
	static Context mcontext = null;
	static boolean isClear = true;
	/**
	 * Type codes for the four-argument setMap: they pick the start or the end icon and its time
	 * label.
	 */
	static int CAR_START = 0;
	static int CAR_END = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = this.getApplicationContext();
		setContentView(R.layout.activity_baidumap);
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mBaiduMap = mMapView.getMap();
		tv_location = (TextView) findViewById(R.id.tv_location);
		// 150 of 255 leaves the label background about 59% opaque, so the map shows through.
		tv_location.getBackground().setAlpha(150);//0~255透明度值
		btn_getlocation = (Button) findViewById(R.id.btn_getlocation);
		et_carnum = (EditText) findViewById(R.id.et_carnum);
		
		SavedLogin savedLogin=new SavedLogin(this);  
		String username=savedLogin.getUserName();
		
		popview=LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_view, null); 
		
		TextView view=(TextView) popview.findViewById(R.id.test_text);
		
		
		ll_cn = ((LinearLayout)findViewById(R.id.ll_cn));
		
		btn_getlocation.setOnClickListener(this);

		Intent it = getIntent();
		String name = it.getStringExtra("name");
		String biaoti = it.getStringExtra("biaoti");
		TitleBar tb_top = new TitleBar(this);
		tb_top.setTitle(biaoti);
		tb_top.setLeftListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				me.finish();
			}
		});
		// Sets the starting zoom before any position is known; setMap later changes it.
		MapStatus mapStatus = new MapStatus.Builder().zoom(12).build();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
		typeString = getIntent().getStringExtra("type");
		
		// Any "type" extra containing "line" draws the route stored in
		// LocationsFragment.mlocationsaa and hides the plate-query controls.
		if(typeString.contains("line"))
		{
			setMap(LocationsFragment.mlocationsaa);
			ll_cn.setVisibility(View.GONE);
			et_carnum.setVisibility(View.GONE);
			btn_getlocation.setVisibility(View.GONE);
			tv_location.setVisibility(View.GONE);
			isClear = false;
		}
		else {
			// A stored user name containing 鲁 is used as the plate and looked up at once.
			// Otherwise the app-wide car number is used, if one is set. Unlike onClick, these
			// automatic lookups show no progress dialog.
			if(username.indexOf("鲁") != -1) {
				et_carnum.setText(username);
				getLocation(username);
			} else {
				if(MainApplication.getCarNumInfo() != null) {
					et_carnum.setText(MainApplication.getCarNumInfo().getVname());
					getLocation(MainApplication.getCarNumInfo().getVname());
				}
			}
		}
	}
	
	/**
	 * Appends vName as the final path segment after the REST base URL, sends the session cookies,
	 * and routes the reply back to the main thread through the static handler.
	 */
	private WebRequest getCarInfo(String vName) {
		String url = APPCONFIG.MainUrl.getURL_rest() + "/curloc-svc/findCurLoc/"
				+ vName;
		System.out.println(url);
		WebRequest wr = new WebRequest();
		wr.setContext(me);
		wr.setUrl(url);
		wr.setRequestType(WebRequest.RequestType.httpClientGet);
		wr.setCookies(MainApplication.getCookies());
		wr.setListener(new HttpListener() {

			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				// A page status of -1 marks a failed request. The page is still attached so that
				// the handler always receives it.
				if (page.getStatus() != -1) {// 正常数据
					msg.what = MessageType.Location.GetLocation;
				} else {
					msg.what = MessageType.Comm.NetError;
				}
				msg.obj = page;
				handler.sendMessage(msg);
			}
		});
		return wr;
	}

	/**
	 * Created once per class load and shared by every MapActivity instance, so replies reach
	 * whichever views the static fields currently hold.
	 */
	private static Handler handler = new LocationHandler();

	private void getLocation(final String carnum) {
		// Only queues the request. The result arrives later through the listener set in
		// getCarInfo.
		Talriza.getInstance().http.request(getCarInfo(carnum));
	}

	/**
	 * Parses the latitude and longitude strings; non-numeric text throws NumberFormatException. It
	 * adds a car marker and centers on it, then zooms to 14. Earlier markers stay, because nothing
	 * removes overlays.
	 */
	public static void setMap(Location location, boolean isclear) {
		double mLat = Double.parseDouble(location.getLat());
		double mLon = Double.parseDouble(location.getLng());
		LatLng mGps = new LatLng(mLat, mLon);
		LatLng pcenter = convertGPSToBaidu(mGps);
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.mark_car);
		OverlayOptions option = new MarkerOptions().position(pcenter).icon(
				bitmap);
		mBaiduMap.addOverlay(option);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory 
				.newMapStatus(new MapStatus.Builder().target(pcenter).build()));
		MapStatus mapStatus = new MapStatus.Builder().zoom(14).build();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
	}
	/**
	 * Treats the input as raw GPS (WGS-84) coordinates and returns the equivalent point in Baidu's
	 * coordinate system.
	 */
	public static LatLng convertGPSToBaidu(LatLng sourceLatLng) {
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		converter.coord(sourceLatLng);
		return converter.convert();
	}
	/**
	 * With CAR_START or CAR_END, adds the matching icon and a text label holding time at the same
	 * point. With any other type, no label is added and the marker gets a null icon.
	 */
	public static void setMap(Location location,boolean isclear,int type,String time) {
		BitmapDescriptor bitmap = null;
		double mLat = Double.parseDouble(location.getLat());
		double mLon = Double.parseDouble(location.getLng());
		LatLng mGps = new LatLng(mLat, mLon);
		LatLng pcenter = convertGPSToBaidu(mGps);
		OverlayOptions textOption = null;
		if (type == CAR_START) {
			bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_track_navi_start);
			// ARGB colors: a semi-transparent yellow background (alpha 0xAA) behind opaque magenta
			// text.
			textOption = new TextOptions()
					.bgColor(0xAAFFFF00)
					.fontSize(24)
					.fontColor(0xFFFF00FF)
					.text(time)
					.rotate(0)
					.position(pcenter);
			mBaiduMap.addOverlay(textOption);
		} else if(type == CAR_END){
			bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_track_navi_end);
			textOption = new TextOptions()
			        .bgColor(0xAAFFFF00)
			        .fontSize(24)
			        .fontColor(0xFFFF00FF)
			        .text(time)
			        .rotate(0)
			        .position(pcenter);
			mBaiduMap.addOverlay(textOption);
		}
		OverlayOptions option = new MarkerOptions().position(pcenter).icon(
				bitmap);
		mBaiduMap.addOverlay(option);
	}

	/**
	 * The list must be non-empty, since index 0 and the last index are read. Each point is
	 * converted and joined into a 5-pixel, semi-transparent red polyline. The start and end get
	 * markers, and the camera centers on the first point at zoom 13.
	 */
	public static void setMap(List<Location> locations) {
		LatLng startPoint = null;
		List<LatLng> points = new ArrayList<LatLng>();
		// 绘制线路
		for(int i = 0; i < locations.size(); i++) {
			Location location = locations.get(i);
			double mLat = Double.parseDouble(location.getLat());
			double mLon = Double.parseDouble(location.getLng());
			LatLng mGps = new LatLng(mLat, mLon);
			LatLng point = convertGPSToBaidu(mGps);
			points.add(point);
			if (i == 0) {
				startPoint = point;
			}
		}
		OverlayOptions mPolyline = new PolylineOptions().width(5).color(0xAAFF0000).points(points);
		mBaiduMap.addOverlay(mPolyline);
		// 开始
		String startDate = locations.get(0).getGpsTime().substring(0, locations.get(0).getGpsTime().lastIndexOf(":"));
		// 结束
		String endDate = locations.get(locations.size()-1).getGpsTime().substring(0, locations.get(locations.size()-1).getGpsTime().lastIndexOf(":"));
		// The end marker is added before the start marker. Both reuse the static isClear flag.
		setMap(locations.get(locations.size()-1), isClear, CAR_END, endDate);
		setMap(locations.get(0), isClear, CAR_START, startDate);
		
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().target(startPoint).build()));
		MapStatus mapStatus = new MapStatus.Builder().zoom(13).build();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
	}

	// 将View转化为Bitmap
	public static Bitmap convertViewToBitmap(View view) {
		// makeMeasureSpec(0, 0) is UNSPECIFIED mode, so the view measures at its preferred size.
		// It is then laid out at that size so the drawing cache has real dimensions.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, 0),
				View.MeasureSpec.makeMeasureSpec(0, 0));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		return view.getDrawingCache();
	}
	
	/**
	 * Returns false only when the plate field is empty.
	 */
	private boolean istrue() {
		boolean is = true;
		if(MTextUtils.isEmpty(et_carnum.getText().toString())) {
			is = false;
		} 
		return is;
	}

	String typeString = "";
	LinearLayout ll_cn = null;
	@Override
	public void onClick(View v) {
		if (v == btn_getlocation) {
			if(istrue()) {
				// The dialog is stored in the static field so that LocationHandler can dismiss it
				// when the reply arrives.
				dialog = MProgressDialog.CreateDialog(me, "连接中...");
				dialog.show();
				String carnum = et_carnum.getText().toString();
				// 拿到地址
				getLocation(carnum);	
			} else {
				Alert.MakeSureInfo(me, "请输入车牌号！");
			}
		}
	}

	/*
	 * 返回键退出页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so all key events are consumed here and not only Back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// The MapView is released before super.onDestroy. The dialog is set to null so that a late
		// handler message finds nothing to dismiss.
		mMapView.onDestroy();
		if (mBaiduMap != null) {
			mBaiduMap = null;
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The Baidu SDK needs the MapView to receive the activity's pause and resume calls.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

}
