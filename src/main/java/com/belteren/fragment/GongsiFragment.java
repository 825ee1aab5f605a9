/*
 * Runs the add-vehicle form. The user fills in vehicle details and can look up a device code,
 * which fills in the SIM number, device id and a status line. The user then submits everything to
 * the server on a background thread. Both requests build a path-style URL from URI-encoded values,
 * send a GET with the app's cookies, and parse a JSON reply. Lookup results reach the screen
 * through three static handlers that write into static view fields. The lookup also sets simNum,
 * agencyName and paymenuName, which onClick later reads when choosing its error message.
 */
package com.belteren.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;
import com.talriza.kit.utils.http.HttpUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;
import com.belteren.activity.MainActivity;
import com.belteren.activity.R;
import com.belteren.main.MainApplication;
import com.belteren.util.net.MessageType;
import com.belteren.util.ui.Alert;
import com.belteren.util.ui.TitleBar;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class GongsiFragment extends BaseFragment implements View.OnClickListener,
		View.OnTouchListener {
	GongsiFragment me = this;
	private Button btn_send, btn_xuanche, btn_shebei;
	private EditText et_chedui;

	/**
	 * Static so the static handlers can reach it; each call to initView replaces it with the newly
	 * inflated view.
	 */
	private static TextView textView;

	private EditText et_shebei, et_carname, et_cardajia, et_name, et_color;
	private String biaoji = "";
	/**
	 * Holds the raw reply body of whichever request finished last; it is shared by both requests.
	 */
	private static String result;
	private static TextView et_carsim;
	private static EditText et_carid;

	/**
	 * Set in onCreate and shared by the static handlers and both requests as the context for
	 * alerts and requests.
	 */
	static Activity mc;
	/**
	 * These three stay empty until a device lookup succeeds in parsing a reply; a missing key also
	 * leaves them as "".
	 */
	private String simNum = "";
	private String agencyName = "";
	private String paymenuName = "";
	private boolean successone;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static handlers show alerts with mc, so onCreate must run before any reply arrives.
		mc = me.getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_jiache, container, false);
		initView(v);
		return v;
	}

	private void initView(View v) {
		TitleBar t = new TitleBar(v);
		t.setTitle("加车");
		btn_send = (Button) v.findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		btn_xuanche = (Button) v.findViewById(R.id.btn_xuanche);
		btn_xuanche.setOnClickListener(this);
		et_chedui = (EditText) v.findViewById(R.id.et_chedui);
		btn_shebei = (Button) v.findViewById(R.id.btn_shebei);
		btn_shebei.setOnClickListener(this);
		et_shebei = (EditText) v.findViewById(R.id.et_shebei);
		et_carname = (EditText) v.findViewById(R.id.et_carname);
		et_cardajia = (EditText) v.findViewById(R.id.et_cardajia);
		et_carsim = (TextView) v.findViewById(R.id.et_carsim);
		et_name = (EditText) v.findViewById(R.id.et_name);
		et_color = (EditText) v.findViewById(R.id.et_color);
		textView = (TextView) v.findViewById(R.id.textView);
		et_carid = (EditText) v.findViewById(R.id.et_carid);
		// With no department the team field stays empty, and istrue then always fails. The
		// department number, not the name shown here, is what gets submitted.
		if (MainApplication.getUserDept() != null) {
			et_chedui.setText(MainApplication.getUserDept().getName());
			System.out.println("12313123"
					+ MainApplication.getUserDept().getDeptNum());
		}
	}

	/** 输入框是否均填写 */
	private boolean istrue() {

		// Stops at the first empty field. et_carsim is usually filled by the device lookup, so a
		// submit normally needs a lookup first.
		boolean is = true;
		if (MTextUtils.isEmpty(et_chedui.getText().toString())) {
			is = false;
		} else if (MTextUtils.isEmpty(et_carname.getText().toString())) {
			is = false;
		} else if (MTextUtils.isEmpty(et_cardajia.getText().toString())) {
			is = false;
		} else if (MTextUtils.isEmpty(et_carsim.getText().toString())) {
			is = false;
		} else if (MTextUtils.isEmpty(et_name.getText().toString())) {
			is = false;
		} else if (MTextUtils.isEmpty(et_color.getText().toString())) {
			is = false;
		} else if (MTextUtils.isEmpty(et_shebei.getText().toString())) {
			is = false;
		} else if (MTextUtils.isEmpty(et_carid.getText().toString())) {
			is = false;
		} else if (MainApplication.getUserDept() == null) {// 车队只是手填、没有选中时没有车队编号
			is = false;
		}
		return is;
	}

	@Override
	public void onClick(View v) {
		if (v == btn_send) {
			if (istrue()) {
				// The request runs off the main thread. Field values are read inside run, not at
				// click time.
				new Thread(new Runnable() {

					@Override
					public void run() {
						// The arguments follow the URL segment order in addJiaChe. getUserDept was
						// checked non-null by istrue just before.
						addJiaChe(et_carname.getText().toString(),
								et_shebei.getText().toString(),
								et_carsim.getText().toString(),
								et_cardajia.getText().toString(), et_color
										.getText().toString(), MainApplication
										.getUserDept().getDeptNum(), et_name
										.getText().toString(), et_carid
										.getText().toString());

					}
				}).start();

			} else if (agencyName.equals("") && paymenuName.equals("")) {
				// Shown when the form is incomplete and no lookup has yet set an agency or package
				// name, for example before any lookup or after a reply with neither.
				Alert.MakeSureInfo(mc, "套餐或代理商不能为空");
			} else {
				Alert.MakeSureInfo(mc, "填写信息不完整");
			}

		} else if (v == btn_xuanche) {
			MainActivity.me.placeView(new JiaCheFragment(), true);
		} else if (v == btn_shebei) {
			// Makes the status line visible before the lookup starts, so the text set by
			// textHandler can be seen.
			textView.setVisibility(View.VISIBLE);
			new Thread(new Runnable() {

				@Override
				public void run() {
					addShebei(et_shebei.getText().toString());
				}
			}).start();

		}
	}

	/**
	 * 添加车辆请求
	 */

	protected WebRequest addJiaChe(String vehicleName, String machineCode,
			String simNum, String vinNum, String color, String teamNumber,
			String userName, String machineId) {

		// The URL is the base plus eight encoded path segments in a fixed order. Uri.encode turns
		// a space into %20 and "/" into %2F, so the name "A 1" becomes "A%201" and no value can
		// split a segment.
		String url = MainApplication.FinanceURL + "/saveMobileAddVehicle/";

		url = url + Uri.encode(vehicleName) + "/" + Uri.encode(machineCode)
				+ "/" + Uri.encode(simNum) + "/" + Uri.encode(vinNum) + "/"
				+ Uri.encode(color) + "/" + Uri.encode(teamNumber) + "/"
				+ Uri.encode(userName) + "/" + Uri.encode(machineId);

		System.out.println(url);
		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl(url);
		wr.setRequestType(WebRequest.RequestType.httpClientGet);
		wr.setCookies(MainApplication.getCookiesC());

		try {
			// The final URL comes from HttpUtils.UrlParameter applied to wr. After that, wr is
			// only returned to the caller.
			String rUrlString = HttpUtils.UrlParameter(wr);
			System.out.println("*****" + rUrlString);

			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(rUrlString);
			httpGet.addHeader("Content-Type", "application/json");
			// The Cookie header uses getCookies, while wr was given getCookiesC.
			httpGet.addHeader("Cookie", MainApplication.getCookies());

			HttpResponse httpResponse = httpClient.execute(httpGet);
			// The body is decoded with the charset from the kit config key CHARSET_RESPONSE.
			result = EntityUtils.toString(httpResponse.getEntity(), Talriza
					.getInstance().config
					.getValue(KitConfig.CONFIG.CHARSET_RESPONSE).toString());
			// The body is read into a string before the connection manager shuts down.
			httpClient.getConnectionManager().shutdown();
			Out.d("HttpClient HttpPost", "result:" + result);
			System.out.println("11111111111111" + result);
			JSONObject obj = new JSONObject(result);
			// optBoolean gives false when "success" is absent, so such a reply goes to the alert
			// branch; optString gives "" for absent keys.
			boolean success = obj.optBoolean("success");
			String msgText = obj.optString("msg");
			String addid = obj.optString("addid");

			if (success) {
				// The server's addid is passed on as the "addid" extra.
				Intent intent = new Intent(mc, JiaCheSecondFragment.class);
				intent.putExtra("addid", addid);
				startActivity(intent);
			} else {
				// Uses the UI-thread variant because this method runs on a worker thread.
				Alert.MakeSureInfoOnUiThread(mc, msgText);
			}

		} catch (Exception e) {
			// Any failure, whether network, charset or JSON, goes to simHandler as NetError. That
			// handler shows a fixed message and ignores obj.
			Message msgE = new Message();
			msgE.what = MessageType.Comm.NetError;
			msgE.obj = e.getLocalizedMessage() + ":" + e.getMessage();
			simHandler.sendMessage(msgE);
			e.printStackTrace();
		}
		return wr;
	}

	private WebRequest addShebei(String shebei) {
		// Same pattern as addJiaChe, with the device code as the only path segment.
		String url = MainApplication.FinanceURL + "/queryMachineCode/";
		url = url + Uri.encode(shebei);

		System.out.println(url);
		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl(url);
		wr.setRequestType(WebRequest.RequestType.httpClientGet);
		wr.setCookies(MainApplication.getCookiesC());

		// Each handler gets its own Message, one per sendMessage call.
		Message msg = new Message();
		Message msg1 = new Message();
		Message msg2 = new Message();
		try {
			String rUrlString = HttpUtils.UrlParameter(wr);
			System.out.println("*****" + rUrlString);

			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(rUrlString);
			httpGet.addHeader("Content-Type", "application/json");
			httpGet.addHeader("Cookie", MainApplication.getCookies());

			HttpResponse httpResponse = httpClient.execute(httpGet);
			result = EntityUtils.toString(httpResponse.getEntity(), Talriza
					.getInstance().config
					.getValue(KitConfig.CONFIG.CHARSET_RESPONSE).toString());
			httpClient.getConnectionManager().shutdown();
			Out.d("HttpClient HttpPost", "result:" + result);
			System.out.println("11111111111111" + result);
			JSONObject obj = new JSONObject(result);
			// Saved in fields so a later onClick can tell whether a lookup supplied agency or
			// package data.
			successone = obj.optBoolean("success");
			String msgText = obj.optString("msg");
			simNum = obj.optString("simNum");
			agencyName = obj.optString("agencyName");
			paymenuName = obj.optString("paymenuName");
			String factory = obj.optString("factory");
			String machineId = obj.optString("machineId");
			System.out.println("1111111" + simNum);

			// On success the status line shows the server message with agency, package and
			// factory, and et_carid gets machineId. On failure only the server message is shown
			// and et_carid is left as it was.
			if (successone) {
				msg1.what = MessageType.DayOil.get;
				msg1.obj = msgText + ":代理商:" + agencyName + "  套餐:" + paymenuName
						+ "  厂商:" + factory;
				textHandler.sendMessage(msg1);

				msg2.what = MessageType.DayOil.get;
				msg2.obj = machineId;
				carIdHandler.sendMessage(msg2);
			} else {
				msg1.what = MessageType.DayOil.get;
				msg1.obj = msgText;
				textHandler.sendMessage(msg1);
			}
			// Sent on both branches: a reply without simNum writes "" into et_carsim, which makes
			// istrue fail.
			msg.what = MessageType.DayOil.get;
			msg.obj = simNum;
			simHandler.sendMessage(msg);

		} catch (Exception e) {
			Message msgE = new Message();
			msgE.what = MessageType.Comm.NetError;
			msgE.obj = e.getLocalizedMessage() + ":" + e.getMessage();
			simHandler.sendMessage(msgE);
			e.printStackTrace();
		}
		return wr;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false, so touch events are never consumed here.
		return false;
	}

	/** 显示查到的 SIM 卡号 */
	private static Handler simHandler = new Handler() {

		// DayOil.get writes obj into the SIM field; NetError shows the fixed network alert.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == MessageType.DayOil.get) {
				String message = msg.obj.toString();
				et_carsim.setText(message);
			} else if (msg.what == MessageType.Comm.NetError) {
				Alert.MakeSureInfo(mc, "网络连接失败!");
			}
		};
	};

	private static Handler textHandler = new Handler() {

		// Writes the lookup summary or the server message into the status line.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == MessageType.DayOil.get) {
				String message = msg.obj.toString();
				textView.setText(message);
			} else if (msg.what == MessageType.Comm.NetError) {
				Alert.MakeSureInfo(mc, "网络连接失败!");
			}
		};
	};
	private static Handler carIdHandler = new Handler() {

		// Fills the device id field with the machineId from a successful lookup.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == MessageType.DayOil.get) {
				String message = msg.obj.toString();
				et_carid.setText(message);
			} else if (msg.what == MessageType.Comm.NetError) {
				Alert.MakeSureInfo(mc, "网络连接失败!");
			}
		};
	};

}
