/*
 * Queries fatigue-driving records for a time range the user picks and lists them. Two time fields
 * are filled when the view is built and edited through a wheel picker on touch. The confirm button
 * builds a POST WebRequest whose listener wraps the reply in a Message; a static Handler then
 * parses the reply's rows array into CarTial items, installs a TiredAdapter on the list and
 * dismisses the progress dialog. The signed-in department's type decides which request is sent.
 * The activity, list view, adapter and dialog are static so the static handlers can reach them, so
 * they hold whatever the most recently created instance set.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.talriza.kit.Talriza;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.wheelview.InputDialog;
import com.talriza.kit.utils.ui.wheelview.WheelDataDialog;
import com.talriza.kit.utils.util.MDateUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.belteren.activity.MainActivity;
import com.belteren.activity.R;
import com.belteren.activity.SavedLogin;
import com.belteren.main.MainApplication;
import com.belteren.ui.adpter.TiredAdapter;
import com.belteren.util.data.APPCONFIG;
import com.belteren.util.media.AlertShowType;
import com.belteren.util.myclass.CarTial;
import com.belteren.util.net.MessageType;
import com.belteren.util.ui.Alert;
import com.belteren.util.ui.MProgressDialog;
import com.belteren.util.ui.TitleBar;
import com.belteren.utls.ToolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TiredFragment extends BaseFragment implements View.OnClickListener,
		View.OnTouchListener  {
	TiredFragment me = this;
	/**
	 * Static so the static handlers can show alerts; set in onCreate and overwritten by every
	 * newly created instance.
	 */
	static Activity mc;
	private Button btn_cancel, btn_sure;
	private EditText et_starttime, et_endtime;
	private String carNum;
	/**
	 * Written by initView and read by the handlers when a result arrives.
	 */
	static ListView list_shebei;
	List<CarTial> list;
	/**
	 * Replaced on every non-empty result; the item click listener reads rows from whichever
	 * adapter was set last.
	 */
	static TiredAdapter adpter;
	String ttype = "1";
	/**
	 * Sent unchanged as the speed parameter of the department-wide query; nothing in this class
	 * assigns it after initialization.
	 */
	private String speed="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so mc is already set when initView passes it to
		// SavedLogin.
		mc = me.getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_tired, container, false);

		initView(view);
		return view;

	}

	private void initView(View v) {

		TitleBar MTitleBar = new TitleBar(v);
		MTitleBar.setTitle("疲劳驾驶统计查询");
		btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);

		btn_sure = (Button) v.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		et_starttime = (EditText) v.findViewById(R.id.et_start_time);
		et_endtime = (EditText) v.findViewById(R.id.et_end_time);
		// The saved login's user name is kept as carNum and later sent as the vehicleName of the
		// detail query.
		SavedLogin savedLogin = new SavedLogin(mc);
		carNum = savedLogin.getUserName();

		// The default range ends at the current formatted time, and the start is whatever
		// ToolUtils.BeforeDay derives from that same string.
		String now = MDateUtils.TimeForMatAll();
		et_starttime.setText(ToolUtils.BeforeDay(now));
		et_starttime.setOnTouchListener(this);
		et_endtime.setText(now);
		et_endtime.setOnTouchListener(this);
		btn_cancel.setOnClickListener(this);

		list_shebei = (ListView) v.findViewById(R.id.list_info);

		// Tapping a row shows the details of that row's CarTial in a dialog.
		list_shebei
				.setOnItemClickListener(new ListViewItemOnClickListener());

	}

	/**
	 * Returns false when either time field is empty and true otherwise; it does not check the
	 * order of the two times or that the text parses as a time.
	 */
	private boolean istrue() {
		boolean is = true;
		if (MTextUtils.isEmpty(et_starttime.getText().toString())) {
			is = false;
		} else if (MTextUtils.isEmpty(et_endtime.getText().toString())) {
			is = false;
		}
		return is;
	}

	
	/**
	 * Builds, but does not send, a cookie-carrying POST for the accumulated fatigue query across
	 * the user's department; the caller hands it to the Talriza http client. Department number and
	 * type are read from MainApplication while the request is built, so a user department must
	 * exist by then.
	 */
	private WebRequest DayList(String speed,String beginTime,String endTime) {

		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl(APPCONFIG.getFatigueDriveAccumulated.getURL());
		wr.setRequestType(WebRequest.RequestType.httpClientPost);
		wr.setCookies(MainApplication.getCookiesC());

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("speed", speed);
		param.put("beginTime", beginTime);
		param.put("endTime", endTime);
		param.put("deptNum", MainApplication.getUserDept().getDeptNum());
		param.put("deptType", MainApplication.getUserDept().getDeptType());
		wr.setParam(param);
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				// A status of -1 counts as a network failure; any other status goes to the handler
				// as Tired.get, which then needs a JSON body.
				if (page.getStatus() != -1) {
					msg.what = MessageType.Tired.get;
				} else {
					msg.what = MessageType.Comm.NetError;
				}
				msg.obj = page;
				// All parsing and UI work happens in handleMessage, not in this listener.
				handler.sendMessage(msg);
			}
		});

		return wr;
	}

	// Shows the department-wide result of DayList in the list
	private static Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			WebPage page = (WebPage) msg.obj;
			System.out.println(page);
			String str = page.getHtml();
			System.out.println("11111111" + msg.what);
			if (msg.what == MessageType.Comm.NetError) {
				Alert.ShowInfo(mc, R.string.neterror,
						AlertShowType.Show_Worn_Short);
			} else if (msg.what == MessageType.Tired.get) {
				Log.d("CarInfoFragment", "getinfo:" + str);
				System.out.println("asdf" + str);
				if (!MTextUtils.isEmpty(str)) {
					try {

						// Expects a JSON object whose rows field holds the record array; a body
						// that is not an object or has no rows throws JSONException, and its
						// message is shown in a confirm dialog.
						String json = new JSONObject(str).getString("rows");
						ArrayList<CarTial> list = GsonUtils.parseJsonList(json,
								new TypeToken<ArrayList<CarTial>>() {
								}.getType());


						// A null or empty list leaves the earlier adapter in place and only shows
						// a no-data notice.
						if (list == null || list.isEmpty()) {
							Alert.ShowInfo(mc, "暂无数据");
						} else {
							adpter = new TiredAdapter(mc, list);
							list_shebei.setAdapter(adpter);
						}
					} catch (JSONException e) {
						
						Alert.MakeSureInfo(mc, e.getMessage() + "");
					}

				} else {
					Alert.ShowInfo(mc, "服务器查询失败!");
				}

			}
			// Reached for every message type, so the progress dialog from onClick closes after
			// success, an empty result, a parse error or a network error.
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	};
	/**
	 * Created in onClick before each request and dismissed by whichever handler receives the
	 * reply.
	 */
	static Dialog dialog;
	
	/**
	 * Builds the per-vehicle detail query with a fixed speed of 80 and an explicit form-encoded
	 * UTF-8 content type; the vehicleName entry is taken from the carNum field, and replies go to
	 * handlers.
	 */
	private WebRequest DayLists(String vehicleName,String beginTime,String endTime) {

		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl(APPCONFIG.getFatigueDriveAccumulatedDetail.getURL());
		wr.setRequestType(WebRequest.RequestType.httpClientPost);
		wr.setCookies(MainApplication.getCookiesC());
		wr.setHeader("Content-Type",
				"application/x-www-form-urlencoded;charset=UTF-8");

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("speed", "80");
		param.put("vehicleName", carNum);
		param.put("beginTime", beginTime);
		param.put("endTime", endTime);
		param.put("deptNum", MainApplication.getUserDept().getDeptNum());
		param.put("deptType", MainApplication.getUserDept().getDeptType());
		
		wr.setParam(param);
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				if (page.getStatus() != -1) {
					msg.what = MessageType.Tired.get;
				} else {
					msg.what = MessageType.Comm.NetError;
				}
				msg.obj = page;
				handlers.sendMessage(msg);
			}
		});

		return wr;
	}
	
	/**
	 * Same detail query as DayLists, but sends the vehicleName argument and routes replies to
	 * handlerss.
	 */
	private WebRequest DayListtwo(String vehicleName,String beginTime,String endTime) {

		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl(APPCONFIG.getFatigueDriveAccumulatedDetail.getURL());
		wr.setRequestType(WebRequest.RequestType.httpClientPost);
		wr.setCookies(MainApplication.getCookiesC());
		wr.setHeader("Content-Type",
				"application/x-www-form-urlencoded;charset=UTF-8");

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("speed", "80");
		param.put("vehicleName", vehicleName);
		param.put("beginTime", beginTime);
		param.put("endTime", endTime);
		param.put("deptNum", MainApplication.getUserDept().getDeptNum());
		param.put("deptType", MainApplication.getUserDept().getDeptType());
		
		wr.setParam(param);
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				if (page.getStatus() != -1) {
					msg.what = MessageType.Tired.get;
				} else {
					msg.what = MessageType.Comm.NetError;
				}
				msg.obj = page;
				handlerss.sendMessage(msg);
			}
		});

		return wr;
	}
	
	/**
	 * Handles DayLists replies the same way as handler; only the empty-result message differs.
	 */
	private static Handler handlers = new Handler() {

		public void handleMessage(Message msg) {
			WebPage page = (WebPage) msg.obj;
			System.out.println(page);
			String str = page.getHtml();
			System.out.println("11111111" + msg.what);
			if (msg.what == MessageType.Comm.NetError) {
				Alert.ShowInfo(mc, R.string.neterror,
						AlertShowType.Show_Worn_Short);
			} else if (msg.what == MessageType.Tired.get) {
				Log.d("CarInfoFragment", "getinfo:" + str);
				System.out.println("asdf" + str);
				if (!MTextUtils.isEmpty(str)) {
					try {

						String json = new JSONObject(str).getString("rows");
						ArrayList<CarTial> list = GsonUtils.parseJsonList(json,
								new TypeToken<ArrayList<CarTial>>() {
								}.getType());


						if (list == null || list.isEmpty()) {
							Alert.ShowInfo(mc, "查询结果:无疲劳记录");
						} else {
							adpter = new TiredAdapter(mc, list);
							list_shebei.setAdapter(adpter);
						}
					} catch (JSONException e) {
						
						Alert.MakeSureInfo(mc, e.getMessage() + "");
					}

				} else {
					Alert.ShowInfo(mc, "服务器查询失败!");
				}

			}
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	};
	/**
	 * Same handling as handlers, used for replies to DayListtwo.
	 */
	private static Handler handlerss = new Handler() {

		public void handleMessage(Message msg) {
			WebPage page = (WebPage) msg.obj;
			System.out.println(page);
			String str = page.getHtml();
			System.out.println("11111111" + msg.what);
			if (msg.what == MessageType.Comm.NetError) {
				Alert.ShowInfo(mc, R.string.neterror,
						AlertShowType.Show_Worn_Short);
			} else if (msg.what == MessageType.Tired.get) {
				Log.d("CarInfoFragment", "getinfo:" + str);
				System.out.println("asdf" + str);
				if (!MTextUtils.isEmpty(str)) {
					try {

						String json = new JSONObject(str).getString("rows");
						ArrayList<CarTial> list = GsonUtils.parseJsonList(json,
								new TypeToken<ArrayList<CarTial>>() {
								}.getType());


						if (list == null || list.isEmpty()) {
							Alert.ShowInfo(mc, "查询结果:无疲劳记录");
						} else {
							adpter = new TiredAdapter(mc, list);
							list_shebei.setAdapter(adpter);
						}
					} catch (JSONException e) {
						
						Alert.MakeSureInfo(mc, e.getMessage() + "");
					}

				} else {
					Alert.ShowInfo(mc, "服务器查询失败!");
				}

			}
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// Only ACTION_DOWN opens a picker, so a single tap opens one dialog, not one per move or
		// up event.
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (v == et_starttime) {
				WheelDataDialog wdd = new WheelDataDialog(mc,
						new InputDialog.OnFinishListener() {

							@Override
							public void Finish(int index, String result) {
								// The picked value gets :00 appended before it is shown and later
								// sent as the time parameter.
								et_starttime.setText(result + ":00");

							}
						}, 0);
				// Seeding the picker with the field's current text makes it open at that value.
				wdd.setData(et_starttime.getText().toString());
				wdd.showDateTime();
			} else if (v == et_endtime) {
				WheelDataDialog wdd = new WheelDataDialog(mc,
						new InputDialog.OnFinishListener() {

							@Override
							public void Finish(int index, String result) {
								et_endtime.setText(result + ":00");

							}
						}, 0);
				wdd.setData(et_endtime.getText().toString());
				wdd.showDateTime();
			}

			break;

		}
		// Returning false leaves the event unconsumed, so the EditText still handles the touch
		// itself.
		return false;
	}
	class ListViewItemOnClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Reads the static adpter, so the position refers to the list most recently installed
			// by a handler.
			CarTial carinfo = (CarTial) adpter.getItem(position);
			String str = "车牌号:" + carinfo.getVehicleName() + "\n车队名称:" + carinfo.getVehicleTeamName() + "\n连续行驶时间段:"
					+ carinfo.getDriveTimeAB() + "\n驾驶员姓名:" + carinfo.getDriverName() + "\n连续行驶时长："
					+ carinfo.getDriveTimeLen() + "\n停车时间段：" + carinfo.getStopTimeAB()
					+ "\n停车时长：" + carinfo.getStopTimeLen() + "\n停车地点："
					+ carinfo.getLoc_desc() + "\n是否疲劳驾驶："
					+ carinfo.getFatigueDesc();
			// String concatenation turns a null getter result into the text null, and this swaps
			// every such occurrence for a placeholder.
			str = str.replace("null", "未知");
			Alert.MakeSureInfo(mc, str);

		}
	}
	@Override
	public void onClick(final View v) {
		if (v == btn_sure) {
			// Department type 4 gets the single-vehicle detail query for the logged-in name; every
			// other type gets the department-wide accumulated query.
			if(MainApplication.getUserDept().getDeptType().equals("4")){
				dialog = MProgressDialog.CreateDialog(mc, "连接中...");
				dialog.show();
				WebRequest wr = DayLists(carNum,et_starttime.getText().toString(),et_endtime.getText().toString());
				// The request runs asynchronously; the dialog opened above stays up until a
				// handler dismisses it.
				Talriza.getInstance().http.request(wr);
			}else{
				dialog = MProgressDialog.CreateDialog(mc, "数据加载中");
				dialog.show();
				WebRequest wr = DayList(speed,et_starttime.getText().toString(),et_endtime.getText().toString());
				Talriza.getInstance().http.request(wr);
			}
			
		} else if (v == btn_cancel) {
			// Cancel replaces this screen with DeptFragment without sending any query.
			MainActivity.me.placeView(new DeptFragment(), true);
			return;

		}

	}
}
