/*
 * Form for publishing an available vehicle: plate, type, current location, destination, contact,
 * phone, spare weight and volume, days valid and free text. The type, location and destination
 * fields open QAlert pickers from onTouch rather than taking typed input, and the type picker also
 * sets ttype, which is sent as typeNum. On send, onClick checks the required fields and starts a
 * worker thread that calls addVehicleResource. That method posts the form with a blocking
 * DefaultHttpClient call and stores the body in the static result. Success is shown from the
 * worker through MakeSureInfoOnUiThread, and exceptions reach the static handler as NetError
 * messages.
 */
package com.belteren.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;
import com.talriza.kit.utils.http.HttpUtils;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.util.DialogData;
import com.talriza.kit.utils.util.MDateUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.OnDialogBtnListener;
import com.talriza.kit.utils.util.Out;
import com.belteren.activity.MainActivity;
import com.belteren.activity.R;
import com.belteren.activity.SavedLogin;
import com.belteren.main.MainApplication;
import com.belteren.util.data.APPCONFIG;
import com.belteren.util.net.MessageType;
import com.belteren.util.ui.Alert;
import com.belteren.util.ui.QAlert;
import com.belteren.util.ui.TitleBar;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class FaBuCheYuanFragment extends BaseFragment implements
		View.OnClickListener, View.OnTouchListener {

	private Button btn_send;
	private Button btn_xuanche;
	private EditText et_carnum;
	private EditText et_cont;
	private EditText et_carleixing;
	private EditText et_carweizhi;
	private EditText et_carmudi;
	private EditText et_lianxiren;
	private EditText et_phone;
	private EditText et_carzhongliang;
	private EditText et_carchang;
	private EditText et_youxiaoqixian;

	FaBuCheYuanFragment me = this;
	/**
	 * Static host activity, set in onCreate and used by the worker thread, the static handler and
	 * the pickers.
	 */
	static Activity mc;
	private static Dialog dialog;
	/**
	 * Type code sent as typeNum; it stays "1" until the type picker matches one of its labels.
	 */
	String ttype="1";   

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mc = me.getActivity();
	} 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fabucheyuan, container,
				false);
		initView(view);
		return view;
	}

	private void initView(View v) {
		TitleBar titlebar = new TitleBar(v);
		titlebar.setTitle("发布车源");
		btn_send = (Button) v.findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		btn_xuanche = (Button) v.findViewById(R.id.btn_xuanche);
		btn_xuanche.setOnClickListener(this);
		et_carnum = (EditText) v.findViewById(R.id.et_carnum);
		SavedLogin savedLogin=new SavedLogin(mc);
		String username=savedLogin.getUserName();
		// A saved user name containing 鲁 is used as the plate. Otherwise the plate comes from
		// MainApplication's vehicle info, if there is any.
		if(username.indexOf("鲁")!=-1){
			et_carnum.setText(username);
		}else{
			if (MainApplication.getCarNumInfo() != null) {
				et_carnum.setText(MainApplication.getCarNumInfo().getVname());
				System.out.println("*******"+MainApplication.getCarNumInfo().getVtype());
			}
		}
		// The free-text field is optional, because istrue does not check it.
		et_cont = (EditText) v.findViewById(R.id.et_cont);
		
		et_carleixing = (EditText) v.findViewById(R.id.et_carleixing);
		// These three fields are filled only through the pickers opened in onTouch.
		et_carleixing.setOnTouchListener(this);
		et_carweizhi = (EditText) v.findViewById(R.id.et_carweizhi);
		et_carweizhi.setOnTouchListener(this);
		et_carmudi = (EditText) v.findViewById(R.id.et_carmudi);
		et_carmudi.setOnTouchListener(this);
		
		et_lianxiren = (EditText) v.findViewById(R.id.et_lianxiren);
		et_phone = (EditText) v.findViewById(R.id.et_phone);
		et_carzhongliang = (EditText) v.findViewById(R.id.et_carzhongliang);
		et_carchang = (EditText) v.findViewById(R.id.et_carchang);
		et_youxiaoqixian = (EditText) v.findViewById(R.id.et_youxiaoqixian);
	}

	private boolean istrue() {
		// Stops at the first empty field. All nine fields except et_cont must be filled.
		boolean is = true;
		if (MTextUtils.isEmpty(et_carnum.getText().toString()))
			is = false;
		else if (MTextUtils.isEmpty(et_carleixing.getText().toString()))
			is = false;
		else if (MTextUtils.isEmpty(et_carweizhi.getText().toString()))
			is = false;
		else if (MTextUtils.isEmpty(et_carmudi.getText().toString()))
			is = false;
		else if (MTextUtils.isEmpty(et_lianxiren.getText().toString()))
			is = false;
		else if (MTextUtils.isEmpty(et_phone.getText().toString()))
			is = false;
		else if (MTextUtils.isEmpty(et_carzhongliang.getText().toString()))
			is = false;
		else if (MTextUtils.isEmpty(et_carchang.getText().toString()))
			is = false;
		else if (MTextUtils.isEmpty(et_youxiaoqixian.getText().toString()))
			is = false;
		return is;
	}

	@Override
	public void onClick(View v) {
		if (v == btn_send) {
			if (istrue()) {
				// The POST in addVehicleResource blocks, so it runs off the UI thread. The field
				// values are read inside run, after the click.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// publishDate is the device time when the worker starts, and the saved
						// user name is sent as publisher.
						String now = MDateUtils.TimeForMatAll();
						SavedLogin savedLogin=new SavedLogin(mc);
						String username=savedLogin.getUserName();
						addVehicleResource(et_lianxiren.getText().toString(),
								et_phone.getText().toString(),
								et_carweizhi.getText().toString(),
								et_carmudi.getText().toString(),
								username,
								et_carnum.getText().toString(),
								ttype, 
								now,
								et_carzhongliang.getText().toString(),
								et_carchang.getText().toString(),
								et_cont.getText().toString(),
								et_youxiaoqixian.getText().toString(),et_carleixing.getText().toString());
					}
				}).start();
			} else {
				Alert.MakeSureInfo(mc, "填写信息不完整!");
			}
		} else if (v == btn_xuanche) {
			MainActivity.me.placeView(new DeptFragment(), true);
		}
	}
	/**
	 * Last response body, shared by the worker thread and the static handler; it is null until a
	 * post completes.
	 */
	private static String result;
	/**
	 * Puts the form into a parameter map, has HttpUtils.UrlParameter turn the WebRequest into the
	 * final URL, and then performs the POST itself on the calling thread.
	 */
	private WebRequest addVehicleResource(final String linkName,
			final String linkTel,final String locDesc,	final String direction,final String publisher,final String vehicleNum,
			String ttString,	final String now,final String ton,final String ava,
			final String publishContent,	final String day,final String vTypeName) {
		String url = APPCONFIG.MainUrl.getURL_rest()+ "/vres-svc/publishVResource";
		System.out.println(url);
		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl(url);
		wr.setRequestType(WebRequest.RequestType.httpClientPost);
		// The WebRequest carries getCookiesC, while the actual POST sends getCookies in its Cookie
		// header.
		wr.setCookies(MainApplication.getCookiesC());
		System.out.print(MainApplication.getCookiesC());
	    HashMap<String, String> param = new HashMap<String, String>();
		param.put("linkName", linkName);
		param.put("linkTel", linkTel);
		param.put("locDesc", locDesc);
		param.put("direction", direction);
		param.put("vehicleInSystem","0");
		param.put("publisher", publisher);
		param.put("vehicleNum", vehicleNum);
		param.put("typeNum", ttype);
		param.put("publishDate", now);
		param.put("tonAvail", et_carzhongliang.getText().toString());
		param.put("volumeAvail", et_carchang.getText().toString());
		param.put("publishContent", publishContent);
		param.put("availableDays", et_youxiaoqixian.getText().toString());
		param.put("vTypeName", vTypeName);
		try {
			// The department fields are read inside the try. Any exception from here on, including
			// one raised while reading the user's department, takes the NetError path.
			param.put("deptNum", MainApplication.getUserDept().getDeptNum());
			param.put("deptType", MainApplication.getUserDept().getDeptType());
			wr.setParam(param);
			System.out.println(param);
			// The HttpPost is given no entity, so the request carries only what UrlParameter puts
			// into its URL.
			String rUrlString = HttpUtils.UrlParameter(wr);
			System.out.println("****"+rUrlString);
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(rUrlString);
			httpPost.addHeader("Content-Type", "application/json");
			httpPost.addHeader("Cookie",
					MainApplication.getCookies());
			HttpResponse response = client.execute(httpPost);
			// The body is decoded with the kit's configured response charset.
			result = EntityUtils.toString(
					response.getEntity(),
					Talriza.getInstance().config
							.getValue(KitConfig.CONFIG.CHARSET_RESPONSE)
							.toString());
			// Each call creates its own client and shuts it down after the single post.
			client.getConnectionManager().shutdown();
			Out.d("HttpClient HttpPost", "result:"
					+ result);
			// Only a body exactly equal to "ok" is reported as success (发布成功), and any other body
			// shows nothing.
			if(result.equals("ok")){
				Alert.MakeSureInfoOnUiThread(mc, "发布成功");
			}
		} catch (Exception e) {
			// obj holds text here rather than a WebPage; the NetError branch of handler ignores
			// obj and shows a fixed alert.
			Message msgE = new Message();
			msgE.what = MessageType.Comm.NetError;
			msgE.obj = e.getLocalizedMessage() + ":" + e.getMessage();
			handler.sendMessage(msgE);
			e.printStackTrace();
		}
		return wr;
	}
	/**
	 * Receives messages posted from the worker thread. For NetError it shows the network-failure
	 * alert.
	 */
	private static Handler handler = new Handler() {
		public void handleMessage(Message msg_handler) {
			if (msg_handler.what == MessageType.Location.GetLocation) {
				WebPage page = (WebPage) msg_handler.obj;
				String str = page.getHtml();
				System.out.println("2222222"+str);
				Log.d("MapActivity GetLocation", str);
				try {
					if(result.equals("ok")){
						Alert.MakeSureInfo(mc, "填写asdasd整!");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.d("MapActivity GetLocation", e.getMessage());
				}
			}
				else if (msg_handler.what == MessageType.Comm.NetError) {
					Alert.MakeSureInfo(mc, "网络连接失败!");

				}
		
	}	
	};
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v == et_carleixing) {
				QAlert qAlert = new QAlert(mc, new OnDialogBtnListener() {
					@Override
					public void OnSureClick(DialogData dialogData) {
						// The chosen label is matched by substring in this order, and the first
						// hit sets ttype: a label containing 普通货车 sets "6". A label that matches
						// none leaves ttype at its earlier value while the field still shows the
						// new label.
						String type = dialogData.getObj().toString();
						if (type.contains("跨省长途")) {
							ttype = "3";
						} else if (type.contains("市内客车")) {
							ttype = "4";
						} else if (type.contains("轿车")) {
							ttype = "5";
						} else if (type.contains("普通货车")) {
							ttype = "6";
						} else if (type.contains("危险品车")) {
							ttype = "7";
						} else if (type.contains("零担货车")) {
							ttype = "8";
						} else if (type.contains("集装箱车")) {
							ttype = "71625";
						} else if (type.contains("大件运输车")) {
							ttype = "71633";
						} else if (type.contains("商品汽车运输车")) {
							ttype = "71639";
						} else if (type.contains("冷藏保温车")) {
							ttype = "71642";
						}
						et_carleixing.setText(type);
						// Both the OK and cancel callbacks close the dialog themselves.
						dialogData.getDialogInterface().dismiss();
					}

					@Override
					public void OnCancelClick(DialogData dialogData) {
						dialogData.getDialogInterface().dismiss();
					}
				});
				qAlert.CarLeixing();
			} else if (v == et_carweizhi) {
				QAlert qAlert = new QAlert(mc, new OnDialogBtnListener() {
					@Override
					public void OnSureClick(DialogData dialogData) {
						String type = dialogData.getObj().toString();
						et_carweizhi.setText(type);
						dialogData.getDialogInterface().dismiss();
					}

					@Override
					public void OnCancelClick(DialogData dialogData) {
						dialogData.getDialogInterface().dismiss();
					}
				});
				qAlert.CarWeizhi();
			} else if (v == et_carmudi) {
				QAlert qAlert = new QAlert(mc, new OnDialogBtnListener() {
					@Override
					public void OnSureClick(DialogData dialogData) {
						String type = dialogData.getObj().toString();
						et_carmudi.setText(type);
						dialogData.getDialogInterface().dismiss();
					}

					@Override
					public void OnCancelClick(DialogData dialogData) {
						dialogData.getDialogInterface().dismiss();
					}
				});
				qAlert.CarMoDi();
			}
		}
		return false;
	}
}
