/*
 * Runs a monthly mileage query screen: the user picks start and end months with year-month wheel
 * dialogs, may fill in a plate, and the sure button sends one of three POST requests chosen by the
 * user's department type and whether the plate field is empty. Each request's listener posts a
 * Message to its own static Handler, which parses the reply's "rows" array into TimeCarMil items
 * and shows them in the list; tapping a row shows its details in an alert. The progress dialog,
 * list, adapter and activity context are static fields shared by the instance and the handlers.
 * onCreateView must set the context before initView uses it, and onDestroyView clears these fields
 * so late replies are ignored.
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
import com.belteren.ui.adpter.TimeCarMilAdpter;
import com.belteren.util.data.APPCONFIG;
import com.belteren.util.media.AlertShowType;
import com.belteren.util.myclass.TimeCarMil;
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

public class MonthFragment extends BaseFragment implements View.OnClickListener,
		View.OnTouchListener {
	private EditText et_carnum, et_starttime, et_endtime;// 车牌号，开始时间，结束时间
	private Button btn_cancel;// 取消
	private Button btn_sure;// 确定
	MonthFragment me = this;
	/**
	 * Holds the progress dialog made by the most recent sure click; every handler dismisses it
	 * after a reply, and onDestroyView dismisses and clears it.
	 */
	static Dialog dialog;
	/**
	 * The static handlers show alerts and build adapters through this context, so they always use
	 * the activity of the most recently created instance. onDestroyView clears it, and the
	 * handlers drop replies while it is clear.
	 */
	static Activity mc;
	/**
	 * Set in initView from the saved login's user name; DayLists sends it as the vehicleName
	 * parameter.
	 */
	private String carNum;
	/**
	 * Static so the static handlers can set the adapter on it; cleared in onDestroyView, and the
	 * handlers check mc before they reach it.
	 */
	static ListView list_shebei;
	/**
	 * Replaced by each reply that holds at least one row; the item click listener reads rows from
	 * it by position.
	 */
	static TimeCarMilAdpter adpter;
	List<TimeCarMil> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each new instance overwrites this shared static, so the handlers use the newest
		// instance's activity.
		mc = me.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set again for a view made anew on going back, after onDestroyView cleared it.
		mc = me.getActivity();
		View view = inflater.inflate(R.layout.fragment_month, container, false);
		// 初始化UI
		initView(view);

		return view;
	}

	@Override
	public void onDestroyView() {
		// The statics are released with the view; a reply arriving after it is dropped.
		if (dialog != null) {
			// The handlers return early without dismissing once mc is null, so a progress dialog
			// still showing has to be closed here.
			dialog.dismiss();
		}
		dialog = null;
		list_shebei = null;
		adpter = null;
		mc = null;
		super.onDestroyView();
	}

	private void initView(View v) {
		new TitleBar(v).setTitle("月里程查询");
		btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		btn_sure = (Button) v.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);

		et_starttime = (EditText) v.findViewById(R.id.et_start_time);
		et_endtime = (EditText) v.findViewById(R.id.et_end_time);
		et_carnum = (EditText) v.findViewById(R.id.et_carnum);
		// Prefills the plate from the application's current car; when there is none the field
		// stays empty, and for department types other than "4" that chooses the department-wide
		// DayList query.
		if (MainApplication.getCarNumInfo() != null) {
			et_carnum.setText(MainApplication.getCarNumInfo().getVname());
		}
		et_carnum.setOnTouchListener(this);
		SavedLogin savedLogin = new SavedLogin(mc);
		carNum = savedLogin.getUserName();
		
		String now = MDateUtils.TimeForMatAll();
		// The first seven characters are taken as the year-month: last month to this month.
		et_starttime.setText(ToolUtils.BeforeMonth(now).substring(0,7));
		et_starttime.setOnTouchListener(this);
		// The end month defaults to the current month; together with the line above the range runs
		// from last month to this month.
		et_endtime.setText(now.substring(0, 7));
		et_endtime.setOnTouchListener(this);
		btn_cancel.setOnClickListener(this);
		list_shebei = (ListView) v.findViewById(R.id.list_info);
		// Rows become clickable only after a handler has set adpter, since the listener reads from
		// it.
		list_shebei
				.setOnItemClickListener(new ListViewItemOnClickListener());
	}

	/**
	 * Returns false when either month field is empty and true otherwise; the plate field is not
	 * checked.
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

	// 月历程
	private WebRequest DayList(String tartTime, String endTime) {
		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl(APPCONFIG.statDeptVehiclesMonthCourse.getURL());
		wr.setRequestType(WebRequest.RequestType.httpClientPost);
		wr.setCookies(MainApplication.getCookiesC());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("beginMonth", tartTime);
		param.put("endMonth", endTime);
		param.put("deptNum", MainApplication.getUserDept()
				.getDeptNum());
		param.put("deptType", MainApplication.getUserDept()
				.getDeptType());
		wr.setParam(param);

		wr.setListener(new HttpListener() {

			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				// A status of -1 is reported as a network error. Any other status, error codes
				// included, goes on to JSON parsing with the page attached.
				if (page.getStatus() != -1) {
					msg.what = MessageType.Month.get;
				} else {
					msg.what = MessageType.Comm.NetError;
				}
				msg.obj = page;
				// The static handler was made with the no-argument constructor, so it handles the
				// message on the looper of the thread that first loaded this class, not on the
				// network callback's thread.
				handler.sendMessage(msg);
			}
		});
		return wr;
	}
	// 月里程
	private WebRequest DayLists(String vehicleName, String beginTime,
			String endTime) {
		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl(APPCONFIG.findCourseDailyDetails.getURL());
		wr.setRequestType(WebRequest.RequestType.httpClientPost);
		wr.setHeader("Content-Type",
				"application/x-www-form-urlencoded;charset=UTF-8");
		wr.setCookies(MainApplication.getCookiesC());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("vehicleName", carNum);
		param.put("beginTime", beginTime);
		param.put("endTime", endTime);
		param.put("vehicleNum", "1313123");
		wr.setParam(param);

		wr.setListener(new HttpListener() {

			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				if (page.getStatus() != -1) {
					msg.what = MessageType.Month.get;
				} else {
					msg.what = MessageType.Comm.NetError;
				}
				msg.obj = page;
				handlers.sendMessage(msg);
			}
		});
		return wr;
	}
	// 月里程
		private WebRequest DayListtwo(String vehicleName, String beginTime,
				String endTime) {
			WebRequest wr = new WebRequest();
			wr.setContext(mc);
			wr.setUrl(APPCONFIG.findCourseDailyDetails.getURL());
			wr.setRequestType(WebRequest.RequestType.httpClientPost);
			wr.setHeader("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			wr.setCookies(MainApplication.getCookiesC());
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("vehicleName", vehicleName);
			param.put("beginTime", beginTime);
			param.put("endTime", endTime);
			param.put("vehicleNum", "1313123");
			wr.setParam(param);

			wr.setListener(new HttpListener() {

				@Override
				public void onWebPageSuccess(WebPage page) {
					Message msg = new Message();
					if (page.getStatus() != -1) {
						msg.what = MessageType.Month.get;
					} else {
						msg.what = MessageType.Comm.NetError;
					}
					msg.obj = page;
					handlerss.sendMessage(msg);
				}
			});
			return wr;
		}

	/** The last day of the month "yyyy-MM", as "yyyy-MM-dd". */
	private static String lastDay(String month) {
		String[] ym = month.split("-");
		return month + "-" + ToolUtils.MonthDays(Integer.parseInt(ym[0]), Integer.parseInt(ym[1]));
	}

	@Override
	public void onClick(View v) {
		if (v == btn_sure) {
			// Department type "4" always queries by the login-derived carNum and ignores the plate
			// field. Other types query the whole department when the plate is empty, and otherwise
			// query the typed plate.
			if(MainApplication.getUserDept()
					.getDeptType().equals("4")){
				// Turns the picker's year-month text into a timestamp, e.g. "yyyy-MM" becomes
				// "yyyy-MM-01 00:00:00"; the end month gets its last day the same way.
				String beginTime = et_starttime.getText()
						.toString()+"-01 00:00:00";
				// The end timestamp is midnight at the start of the last day of the end month, not
				// the end of that day.
				String endTime = lastDay(et_endtime.getText()
						.toString())+" 00:00:00";
				// Each click makes a new dialog and overwrites the static reference, which the
				// handler of the next reply then dismisses.
				dialog = MProgressDialog
						.CreateDialog(mc, "连接中...");
				dialog.show();
				WebRequest wr = DayLists(carNum, beginTime,
						endTime);
				Talriza.getInstance().http.request(wr);
			}else{
				if (et_carnum.getText().toString()
						.equals("")) {
					dialog = MProgressDialog
							.CreateDialog(mc, "连接中...");
					dialog.show();
					WebRequest wr = DayList(
							et_starttime.getText().toString(),
									et_endtime.getText().toString());
					Talriza.getInstance().http.request(wr);
				} else {
					String beginTime = et_starttime.getText()
							.toString()+"-01 00:00:00";
					String endTime = lastDay(et_endtime.getText()
							.toString())+" 00:00:00";
					dialog = MProgressDialog
							.CreateDialog(mc, "连接中...");
					dialog.show();
					WebRequest wr = DayListtwo(et_carnum.getText().toString(), beginTime,
							endTime);
					Talriza.getInstance().http.request(wr);
				}
			}
		} else if (v == btn_cancel) {
			// Cancel leaves this screen by placing a new DeptFragment through the main activity.
			MainActivity.me.placeView(new DeptFragment(), true);
		}
	}

	// 月历程
	private static Handler handler = new Handler() {
		// Drops the message once the view is destroyed. Otherwise it shows a network alert for
		// NetError, or parses Month.get replies, and finally dismisses the progress dialog in both
		// cases.
		public void handleMessage(Message msg) {
			if (mc == null) {
				return;
			}
			WebPage page = (WebPage) msg.obj;
			String str = page.getHtml();

			if (msg.what == MessageType.Comm.NetError) {
				Alert.ShowInfo(mc, R.string.neterror,
						AlertShowType.Show_Worn_Short);
			} else if (msg.what == MessageType.Month.get) {

				Log.d("CarInfoFragment", "getinfo:" + str);
				if (!MTextUtils.isEmpty(str)) {
					try {
						JSONObject json = new JSONObject(str);
						// Throws JSONException when the reply has no "rows" key; the catch below
						// shows its message in an alert.
						String s = json.getString("rows");

						ArrayList<TimeCarMil> list = GsonUtils.parseJsonList(
								s, new TypeToken<ArrayList<TimeCarMil>>() {
								}.getType());
						// When the list is null or empty, a no-data notice is shown and the
						// earlier adapter stays on the list.
						if ((list != null && !list.isEmpty())) {
							adpter = new TimeCarMilAdpter(
									mc, list);
							list_shebei.setAdapter(adpter);
						} else {
							Alert.ShowInfo(mc, "暂无数据");
						}

					} catch (JSONException e) {
						Alert.MakeSureInfo(mc,
								e.getMessage() + "");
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
	// 月里程
	private static Handler handlers = new Handler() {
		// Handles DayLists replies with the same steps as handler: the mc check, the alerts, the
		// "rows" parse, the adapter swap and the dialog dismissal.
		public void handleMessage(Message msg) {
			if (mc == null) {
				return;
			}
			WebPage page = (WebPage) msg.obj;
			String str = page.getHtml();

			if (msg.what == MessageType.Comm.NetError) {
				Alert.ShowInfo(mc, R.string.neterror,
						AlertShowType.Show_Worn_Short);
			} else if (msg.what == MessageType.Month.get) {

				Log.d("CarInfoFragment", "getinfo:" + str);
				if (!MTextUtils.isEmpty(str)) {
					try {
						JSONObject json = new JSONObject(str);
						String s = json.getString("rows");

						ArrayList<TimeCarMil> list = GsonUtils.parseJsonList(
								s, new TypeToken<ArrayList<TimeCarMil>>() {
								}.getType());
						if ((list != null && !list.isEmpty())) {
							adpter = new TimeCarMilAdpter(
									mc, list);
							list_shebei.setAdapter(adpter);
						} else {
							Alert.ShowInfo(mc, "暂无数据");
						}

					} catch (JSONException e) {
						Alert.MakeSureInfo(mc,
								e.getMessage() + "");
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
//月里程
	private static Handler handlerss = new Handler() {
		// Handles DayListtwo replies with the same steps as handler, and also prints the raw rows
		// text to standard output.
		public void handleMessage(Message msg) {
			if (mc == null) {
				return;
			}
			WebPage page = (WebPage) msg.obj;
			String str = page.getHtml();

			if (msg.what == MessageType.Comm.NetError) {
				Alert.ShowInfo(mc, R.string.neterror,
						AlertShowType.Show_Worn_Short);
			} else if (msg.what == MessageType.Month.get) {

				Log.d("CarInfoFragment", "getinfo:" + str);
				if (!MTextUtils.isEmpty(str)) {
					try {
						JSONObject json = new JSONObject(str);
						String s = json.getString("rows");
						System.out.println("1123123"+s);
						ArrayList<TimeCarMil> list = GsonUtils.parseJsonList(
								s, new TypeToken<ArrayList<TimeCarMil>>() {
								}.getType());
						if ((list != null && !list.isEmpty())) {
							adpter = new TimeCarMilAdpter(
									mc, list);
							list_shebei.setAdapter(adpter);
						} else {
							Alert.ShowInfo(mc, "暂无数据");
						}

					} catch (JSONException e) {
						Alert.MakeSureInfo(mc,
								e.getMessage() + "");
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
	 * An inner class, so it reaches the static adpter and mc at click time, not at creation.
	 */
	class ListViewItemOnClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes the adapter that the latest successful reply set on the list.
			TimeCarMil carinfo = (TimeCarMil) adpter.getItem(position);
			String str = "车牌号:" + carinfo.getVehicleName() + "\n行驶里程:"
					+ carinfo.getCourse() + "\n车队名称:" + carinfo.getVtName();

			Alert.MakeSureInfo(mc, str);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN opens a picker, so one tap opens one dialog, not one for each move or
		// release event.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v == et_starttime) {
				WheelDataDialog wdd = new WheelDataDialog(mc,
						new InputDialog.OnFinishListener() {

							@Override
							public void Finish(int code, String result) {
								et_starttime.setText(result);
							}
						}, 0);
				// Seeds the wheel with the field's current year-month, and showYM shows only year
				// and month.
				wdd.setData(et_starttime.getText().toString());
				wdd.showYM();
			
			}else if ((v == et_endtime)) {
				WheelDataDialog wdd = new WheelDataDialog(mc,
						new InputDialog.OnFinishListener() {

							@Override
							public void Finish(int code, String result) {
								et_endtime.setText(result);
							}
						}, 0);
				wdd.setData(et_endtime.getText().toString());
				wdd.showYM();
			}
		}
		// Returning false leaves the touch unconsumed, so the EditText still gets its normal
		// handling after the picker opens.
		return false;
	}
}
