/*
 * Collects a vehicle's details in a form, looks up a device code on the server, then submits the
 * vehicle. Clicking btn_shebei runs addShebei on a new thread. Its reply goes through three static
 * Handlers that fill et_carsim, textView and et_carid. Clicking btn_send runs istrue, then
 * addJiaChe on a new thread. addJiaChe puts the form fields into a GET path and, on success, opens
 * JiaCheThree with the returned addid. The views, mc and result are static, so the handlers and
 * worker threads can reach them; each onCreate and initView call overwrites them.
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

public class SanhuFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
	private Button btn_send, btn_shebei, btn_xuanche;
	private EditText et_chedui, et_shebei, et_carname, et_cardajia, et_name, et_color;
	private static TextView et_carsim, textView;
	static Activity mc;
	SanhuFragment me = this;
	/**
	 * Takes the SIM number reply (what == MessageType.DayOil.get, text in msg.obj) and the network
	 * errors from both request methods. The no-argument Handler binds to the Looper of the thread
	 * that first initializes this class.
	 */
	private static Handler simHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == MessageType.DayOil.get) {
				String str = msg.obj.toString();
				et_carsim.setText(str);
			} else if (msg.what == MessageType.Comm.NetError) {
				// msg.obj is ignored here, so every failure shows the same fixed alert.
				Alert.MakeSureInfo(mc, "网络连接失败!");
			}
		}
	};
	private boolean successone;
	/**
	 * Shows the status line built by addShebei, on either success or failure.
	 */
	private static Handler textHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == MessageType.DayOil.get) {
				String str = msg.obj.toString();
				textView.setText(str);
			} else if (msg.what == MessageType.Comm.NetError) {
				Alert.MakeSureInfo(mc, "网络连接失败!");
			}
		}
	};
	/**
	 * Fills et_carid with the machineId from a successful lookup. Messages only come after a
	 * click, so initView has already assigned the field by then.
	 */
	private static Handler carIdHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == MessageType.DayOil.get) {
				String str = msg.obj.toString();
				et_carid.setText(str);
			} else if (msg.what == MessageType.Comm.NetError) {
				Alert.MakeSureInfo(mc, "网络连接失败!");
			}
		}
	};
	private static EditText et_carid;
	/**
	 * Raw body of the most recent reply from either request. Each call overwrites it.
	 */
	private static String result;
	private String biaoji = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as the context for alerts, requests and the JiaCheThree intent, including calls
		// from worker threads.
		mc = me.getActivity();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sanhu, container, false);
		initView(view);
		return view;
	}


	private void initView(View v) {
		TitleBar tb = new TitleBar(v);
		tb.setTitle("加车");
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
		// Prefills the team name when a user dept exists. Only the dept's deptNum is submitted, so
		// istrue still requires the dept even when et_chedui is typed in by hand.
		if (MainApplication.getUserDept()!=null) {
			et_chedui.setText(MainApplication.getUserDept().getName());
		}
	}


	/**
	 * 验证空字段
	 */
	private boolean istrue() {
		// Starts true and turns false at the first empty field, checked in order, or when no user
		// dept is set.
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
				// The request runs off the calling thread. The field values are read inside run,
				// at the moment the thread starts.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The argument order matches the path segments in addJiaChe. The team
						// number comes from MainApplication, not from et_chedui.
						addJiaChe(et_carname.getText().toString(), et_shebei.getText().toString(), et_carsim.getText().toString(), et_cardajia.getText().toString(), et_color.getText().toString(),
								MainApplication.getUserDept().getDeptNum(), et_name.getText().toString(),et_carid.getText().toString());
					}
				}).start();

			} else {
				Alert.MakeSureInfo(mc, "填写信息不完整");
			}
		} else if (v == btn_xuanche) {
			MainActivity.me.placeView(new JiaCheFragment(), true);
		} else if (v == btn_shebei) {
			// Made visible before the lookup so the status text sent through textHandler can be
			// seen.
			textView.setVisibility(View.VISIBLE);
			new Thread(new Runnable() {
				@Override
				public void run() {
					addShebei(et_shebei.getText().toString());
				}
			}).start();
		}
	}

	protected WebRequest addJiaChe(String vehicleName, String machineCode, String SimNum, String VinNum, String color, String teamNumber, String userName, String MachineId) {
		// Each value is Uri.encode'd so it stays a single path segment. For example, vehicleName
		// "A/B 1" becomes "A%2FB%201".
		String url = MainApplication.FinanceURL + "/saveMobileAddVehicle/" + Uri.encode(vehicleName) + "/" + Uri.encode(machineCode) + "/" + Uri.encode(SimNum) + "/"
				+ Uri.encode(VinNum) + "/" + Uri.encode(color) + "/" + Uri.encode(teamNumber) + "/"
				+ Uri.encode(userName) + "/" + Uri.encode(MachineId);
		System.out.println(url);
		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl(url);
		wr.setRequestType(WebRequest.RequestType.httpClientGet);
		wr.setCookies(MainApplication.getCookiesC());
		try {
			// HttpUtils.UrlParameter gives the final URL from wr. wr carries getCookiesC, while
			// the HttpGet header uses getCookies.
			String rUrlString = HttpUtils.UrlParameter(wr);
			System.out.println("*****" + rUrlString);
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httppost = new HttpGet(rUrlString);
			httppost.addHeader("Content-Type", "application/json");
			httppost.addHeader("Cookie", MainApplication.getCookies());
			HttpResponse resp = httpclient.execute(httppost);
			// The body is decoded with the charset set in the kit config.
			result = EntityUtils.toString(resp.getEntity(), Talriza.getInstance().config.getValue(KitConfig.CONFIG.CHARSET_RESPONSE).toString());
			httpclient.getConnectionManager().shutdown();
			Out.d("HttpClient HttpPost", "result:" + result);
			System.out.println("11111111111111" + result);
			JSONObject jsonObject = new JSONObject(result);
			// optBoolean gives false when "success" is missing. optString gives "" when "msg" is
			// missing, so such a reply shows an empty alert.
			boolean success = jsonObject.optBoolean("success");
			String msg1 = jsonObject.optString("msg");
			String addid = jsonObject.optString("addid");

			if (success) {
				Intent it = new Intent(mc, JiaCheThree.class);
				it.putExtra("addid", addid);
				startActivity(it);
			} else {
				Alert.MakeSureInfoOnUiThread(mc, msg1);
			}
		} catch (Exception e) {
			// Any exception, including a body that is not JSON, goes to simHandler as NetError.
			Message msge = new Message();
			msge.what = MessageType.Comm.NetError;
			msge.obj = e.getLocalizedMessage() + ":" + e.getMessage();
			simHandler.sendMessage(msge);
			e.printStackTrace();
		}
		return wr;
	}

	private WebRequest addShebei(String MachineId) {
		String url = MainApplication.FinanceURL + "/queryMachineCode/" + Uri.encode(MachineId);
		System.out.println(url);
		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl(url);
		wr.setRequestType(WebRequest.RequestType.httpClientGet);
		wr.setCookies(MainApplication.getCookiesC());
		// Three separate Messages are needed, since each one is sent once to its own handler.
		final Message msg = new Message();
		Message msg3 = new Message();// 用于设备识别信息
		Message msg4 = new Message();// 用于保存设备识别码

		try {
			String rUrlString = HttpUtils.UrlParameter(wr);
			System.out.println("*****" + rUrlString);
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httppost = new HttpGet(rUrlString);
			httppost.addHeader("Content-Type", "application/json");
			httppost.addHeader("Cookie", MainApplication.getCookies());
			HttpResponse resp = httpclient.execute(httppost);
			result = EntityUtils.toString(resp.getEntity(), Talriza.getInstance().config.getValue(KitConfig.CONFIG.CHARSET_RESPONSE).toString());
			httpclient.getConnectionManager().shutdown();
			Out.d("HttpClient HttpPost", "result:" + result);
			System.out.println("11111111111111" + result);
			JSONObject jsonObject = new JSONObject(result);
			// Stored in a field rather than a local.
			successone = jsonObject.optBoolean("success");
			String msg1 = jsonObject.optString("msg");
			String simNum = jsonObject.optString("simNum");
			String agencyName = jsonObject.optString("agencyName");
			String paymenuName = jsonObject.optString("paymenuName");
			String factory = jsonObject.optString("factory");
			String machineId = jsonObject.optString("machineId");

			System.out.println("1111111" + msg1);
			// On success, textView reads msg1 followed by agency, plan and factory, and et_carid
			// gets machineId. On failure only msg1 is shown, and et_carid keeps its old text.
			if (successone) {
				msg3.what = MessageType.DayOil.get;
				msg3.obj = msg1+":代理商:"+agencyName+"  套餐:"+paymenuName+"  厂商:"+factory;
				textHandler.sendMessage(msg3);
				msg4.what = MessageType.DayOil.get;
				msg4.obj = machineId;
				carIdHandler.sendMessage(msg4);
			}else{
				msg3.what = MessageType.DayOil.get;
				msg3.obj = msg1;
				textHandler.sendMessage(msg3);
			}

			// Sent in both cases. If simNum is missing, optString gives "", so a failed lookup
			// clears et_carsim.
			msg.what = MessageType.DayOil.get;
			msg.obj = simNum;

			simHandler.sendMessage(msg);
		} catch (Exception e) {
			Message msge = new Message();
			msge.what = MessageType.Comm.NetError;
			msge.obj = e.getLocalizedMessage() + ":" + e.getMessage();
			simHandler.sendMessage(msge);
			e.printStackTrace();
		}
		return wr;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
	
		// Returning false leaves the touch to normal handling.
		return false;
	}

}
