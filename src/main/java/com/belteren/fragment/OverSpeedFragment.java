/*
 * Runs an overspeed query screen. The user picks a start time and an end time with wheel pickers
 * and a speed value from a choice dialog, and the query button posts a request whose reply fills a
 * list. onClick chooses the request from MainApplication.getUserDept(): department type "4" sends
 * a details request for the logged-in user name with speed fixed at 80, and any other type sends a
 * summary request with the chosen speed. Each request's listener wraps the WebPage in a Message
 * for one of three static handlers, which parse the JSON "rows" into OverSpeed items, put a new
 * adapter on the list and close the progress dialog. Tapping a list row shows that row's fields in
 * an alert.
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
import com.talriza.kit.utils.util.DialogData;
import com.talriza.kit.utils.util.MDateUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.OnDialogBtnListener;
import com.belteren.activity.MainActivity;
import com.belteren.activity.R;
import com.belteren.activity.SavedLogin;
import com.belteren.main.MainApplication;
import com.belteren.ui.adpter.OverSpeedAdapter;
import com.belteren.util.data.APPCONFIG;
import com.belteren.util.media.AlertShowType;
import com.belteren.util.myclass.OverSpeed;
import com.belteren.util.net.MessageType;
import com.belteren.util.ui.Alert;
import com.belteren.util.ui.MProgressDialog;
import com.belteren.util.ui.QAlert;
import com.belteren.util.ui.TitleBar;
import com.belteren.utls.ToolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OverSpeedFragment extends BaseFragment implements View.OnClickListener,
		View.OnTouchListener {
	private Button btn_cancel, btn_sure;
	private EditText et_starttime, et_endtime, et_carnum;
	/**
	 * These statics are shared with the static handlers below, which reach the list, the activity,
	 * the dialog and the adapter only through them. Each new fragment overwrites them, so
	 * responses always land in the most recently created fragment's views; onDestroyView clears
	 * them, and the handlers drop replies while they are clear.
	 */
	static ListView list_shebei;
	static Dialog dialog;
	/**
	 * Filled in initView from the SavedLogin user name; DayLists sends it as vehicleName whatever
	 * argument it is given.
	 */
	private String carNum;
	static OverSpeedAdapter adpter;
	List<OverSpeed> list;
	OverSpeedFragment me = this;
	static Activity mc;
	/**
	 * Speed chosen in the speed dialog; it stays "1" until a choice matches one of the four
	 * options, and a choice that matches none keeps the previous value.
	 */
	String ttype = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before initView, which builds SavedLogin and the requests from mc. onCreate
		// runs before onCreateView, so mc is already set there.
		mc = me.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set again for a view made anew on going back, after onDestroyView cleared it.
		mc = me.getActivity();
		View view = inflater.inflate(R.layout.fragment_overspeed, container,
				false);
		initView(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		// The statics are released with the view; a reply arriving after it is dropped.
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = null;
		list_shebei = null;
		adpter = null;
		mc = null;
		super.onDestroyView();
	}

	/**
	 * Wires the buttons and fields and sets the default range: the end is the current time from
	 * MDateUtils.TimeForMatAll, and the start is that same string passed through
	 * ToolUtils.BeforeDay. It reads mc, so it relies on onCreateView having set mc first.
	 */
	private void initView(View v) {
		new TitleBar(v).setTitle("超速统计查询");
		btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		btn_sure = (Button) v.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		et_starttime = (EditText) v.findViewById(R.id.et_start_time);
		et_endtime = (EditText) v.findViewById(R.id.et_end_time);
		et_carnum = (EditText) v.findViewById(R.id.et_carnum);
		final SavedLogin savedLogin = new SavedLogin(mc);
		carNum = savedLogin.getUserName();

		// The speed field opens a choice dialog on touch instead of taking typed text; see
		// onTouch.
		et_carnum.setOnTouchListener(this);

		String now = MDateUtils.TimeForMatAll();
		et_starttime.setText(ToolUtils.BeforeDay(now));
		et_starttime.setOnTouchListener(this);
		et_endtime.setText(now);
		et_endtime.setOnTouchListener(this);
		btn_cancel.setOnClickListener(this);
		// Kept in the static so the handlers can set the adapter when a reply arrives.
		list_shebei = (ListView) v.findViewById(R.id.list_info);
		list_shebei.setOnItemClickListener(new ListViewItemOnClickListener());

	}

	/**
	 * Returns false when either time field is empty, checking the start field first; only two
	 * filled fields give true.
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
	 * Builds the summary request. Speed is added only when non-empty, so while the speed field is
	 * still blank the server gets no speed key at all. The department number and type come from
	 * MainApplication.getUserDept(), and the reply goes to handler.
	 */
	private WebRequest DayList(String speed, String beginTime, String endTime) {
		WebRequest wr = new WebRequest();

		wr.setContext(mc);
		wr.setUrl(APPCONFIG.getOverSpeedSummary.getURL());
		wr.setRequestType(WebRequest.RequestType.httpClientPost);
		wr.setCookies(MainApplication.getCookiesC());
		HashMap<String, String> param = new HashMap<String, String>();
		if (!MTextUtils.isEmpty(speed)) {
			param.put("speed", speed);
		}
		param.put("beginTime", beginTime);
		param.put("endTime", endTime);
		param.put("deptNum", MainApplication.getUserDept().getDeptNum());
		param.put("deptType", MainApplication.getUserDept().getDeptType());
		wr.setParam(param);
		wr.setListener(new HttpListener() {

			@Override
			public void onWebPageSuccess(WebPage page) {

				Message msg = new Message();

				// Status -1 is the only value treated as a network failure; every other status is
				// parsed as data.
				if (page.getStatus() != -1) {
					msg.what = MessageType.OverSpeed.get;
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
	 * Details request for department type 4. vehicleName is taken from the carNum field rather
	 * than from the argument, and speed is fixed at "80", so the speed field has no effect on this
	 * query. Replies go to handlers.
	 */
	private WebRequest DayLists(String vehicleName, String beginTime,
			String endTime) {
		WebRequest wr = new WebRequest();

		wr.setContext(mc);
		wr.setUrl(APPCONFIG.getOverSpeedDetails.getURL());
		wr.setRequestType(WebRequest.RequestType.httpClientPost);
		wr.setCookies(MainApplication.getCookiesC());
		wr.setHeader("Content-Type",
				"application/x-www-form-urlencoded;charset=UTF-8");

		HashMap<String, String> param = new HashMap<String, String>();

		param.put("vehicleName", carNum);
		param.put("speed", "80");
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
					msg.what = MessageType.OverSpeed.get;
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
	 * Same details request as DayLists, but it sends the vehicleName argument itself and replies
	 * to handlerss.
	 */
	private WebRequest DayListtwo(String vehicleName, String beginTime,
			String endTime) {
		WebRequest wr = new WebRequest();

		wr.setContext(mc);
		wr.setUrl(APPCONFIG.getOverSpeedDetails.getURL());
		wr.setRequestType(WebRequest.RequestType.httpClientPost);
		wr.setCookies(MainApplication.getCookiesC());
		wr.setHeader("Content-Type",
				"application/x-www-form-urlencoded;charset=UTF-8");
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("vehicleName", vehicleName);
		param.put("speed", "80");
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
					msg.what = MessageType.OverSpeed.get;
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
	 * Static, so each request listener can post to it without holding the fragment; it reaches the
	 * views only through the static fields.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// mc is null after onDestroyView, so a late reply is dropped without touching cleared
			// views; the progress dialog was already dismissed there.
			if (mc == null) {
				return;
			}
			WebPage page = (WebPage) msg.obj;

			// getHtml is read before the branch, so the page is dereferenced even for a NetError
			// message.
			String str = page.getHtml();
			if (msg.what == MessageType.Comm.NetError) {
				Alert.ShowInfo(mc, R.string.neterror,
						AlertShowType.Show_Worn_Short);

			} else if (msg.what == MessageType.OverSpeed.get) {
				Log.d("CarInfoFragment", "getinfo:" + str);
				if (!MTextUtils.isEmpty(str)) {
					JSONObject jObject;
					try {
						jObject = new JSONObject(str);

						// A reply without a "rows" key throws JSONException, which lands in the
						// catch below and shows the exception message in an alert.
						String rows = jObject.getString("rows");
						ArrayList<OverSpeed> dataInfo = GsonUtils
								.parseJsonList(rows,
										new TypeToken<ArrayList<OverSpeed>>() {
										}.getType());
						// A null or empty parse result both give the no-records alert, and the
						// adapter already on the list stays in place.
						if (dataInfo != null && !dataInfo.isEmpty()) {
							adpter = new OverSpeedAdapter(mc, dataInfo);
							list_shebei.setAdapter(adpter);
						} else {
							Alert.ShowInfo(mc, "查询结果:无超速记录");
						}
					} catch (JSONException e) {

						Alert.MakeSureInfo(mc, e.getMessage() + "");
					}
				} else {
					Alert.ShowInfo(mc, "服务器查询失败!");
				}

			}
			// Reached after every branch, errors included, so the dialog opened in onClick closes
			// once per reply.
			if (dialog != null) {
				dialog.dismiss();
			}
		};
	};

	/**
	 * 用于超速明细
	 */
	private static Handler handlers = new Handler() {
		// Same parse-and-show steps as handler, for replies from DayLists.
		@Override
		public void handleMessage(Message msg) {
			if (mc == null) {
				return;
			}
			WebPage page = (WebPage) msg.obj;

			String str = page.getHtml();
			if (msg.what == MessageType.Comm.NetError) {
				Alert.ShowInfo(mc, R.string.neterror,
						AlertShowType.Show_Worn_Short);

			} else if (msg.what == MessageType.OverSpeed.get) {
				Log.d("CarInfoFragment", "getinfo:" + str);
				if (!MTextUtils.isEmpty(str)) {
					JSONObject jObject;
					try {
						jObject = new JSONObject(str);

						String rows = jObject.getString("rows");
						ArrayList<OverSpeed> dataInfo = GsonUtils
								.parseJsonList(rows,
										new TypeToken<ArrayList<OverSpeed>>() {
										}.getType());
						if (dataInfo != null && !dataInfo.isEmpty()) {
							adpter = new OverSpeedAdapter(mc, dataInfo);
							list_shebei.setAdapter(adpter);
						} else {
							Alert.ShowInfo(mc, "查询结果:无超速记录");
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
		};
	};
	/**
	 * 用于单个车辆超速明细
	 */
	private static Handler handlerss = new Handler() {
		// Same parse-and-show steps again, for replies from DayListtwo.
		@Override
		public void handleMessage(Message msg) {
			if (mc == null) {
				return;
			}
			WebPage page = (WebPage) msg.obj;

			String str = page.getHtml();
			if (msg.what == MessageType.Comm.NetError) {
				Alert.ShowInfo(mc, R.string.neterror,
						AlertShowType.Show_Worn_Short);

			} else if (msg.what == MessageType.OverSpeed.get) {
				Log.d("CarInfoFragment", "getinfo:" + str);
				if (!MTextUtils.isEmpty(str)) {
					JSONObject jObject;
					try {
						jObject = new JSONObject(str);

						String rows = jObject.getString("rows");
						ArrayList<OverSpeed> dataInfo = GsonUtils
								.parseJsonList(rows,
										new TypeToken<ArrayList<OverSpeed>>() {
										}.getType());
						if (dataInfo != null && !dataInfo.isEmpty()) {
							adpter = new OverSpeedAdapter(mc, dataInfo);
							list_shebei.setAdapter(adpter);
						} else {
							Alert.ShowInfo(mc, "查询结果:无超速记录");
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
		};
	};

	/**
	 * Looks up the tapped row through the static adapter, so it reads whichever list the latest
	 * reply installed.
	 */
	class ListViewItemOnClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			OverSpeed carinfo = (OverSpeed) adpter.getItem(position);
			// One line per field, joined with newlines; string concatenation turns a null getter
			// result into the text "null".
			String str = "车牌号:" + carinfo.getVehicleName() + "\n"
					+ "车队名称:" + carinfo.getVehicleTeamName() + "\n" + "超速次数:"
					+ carinfo.getOverSpeedCount() + "\n" + "累计超速时长:"
					+ carinfo.getOverSpeedTimeLenDesc() + "\n" + "驾驶员姓名:"
					+ carinfo.getDriverName();

			Alert.MakeSureInfo(mc, str);
		}

	}

	@Override
	public void onClick(View v) {

		// Both branches replace the static dialog with a new progress dialog before sending, so
		// the handler that gets the reply dismisses this one.
		if (v == btn_sure) {
			// Department type "4" takes the per-vehicle details query; getDeptType is called on
			// the result, so it must be non-null here.
			if (MainApplication.getUserDept().getDeptType().equals("4")) {
				dialog = MProgressDialog.CreateDialog(mc, "连接中...");
				dialog.show();
				WebRequest wr = DayLists(carNum, et_starttime.getText()
						.toString(), et_endtime.getText().toString());

				Talriza.getInstance().http.request(wr);
			} else {
				dialog = MProgressDialog.CreateDialog(mc, "连接中...");
				dialog.show();
				WebRequest wr = DayList(et_carnum.getText().toString(),
						et_starttime.getText().toString(), et_endtime.getText()
								.toString());
				Talriza.getInstance().http.request(wr);
			}
		} else if (v == btn_cancel) {
			// Cancel swaps this screen for a new DeptFragment through MainActivity.me.placeView.
			MainActivity.me.placeView(new DeptFragment(), true);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Only ACTION_DOWN opens a dialog, so one tap opens one dialog rather than one per move or
		// up event.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v == et_starttime) {

				WheelDataDialog wdd = new WheelDataDialog(mc,
						new InputDialog.OnFinishListener() {

							@Override
							public void Finish(int index, String result) {
								// ":00" is appended to the picker result before it is shown, and
								// that text is what is later sent as beginTime.
								et_starttime.setText(result + ":00");
							}
						}, 0);
				wdd.setData(et_starttime.getText().toString());
				wdd.showDateTime();

			} else if (v == et_endtime) {

				WheelDataDialog wdd = new WheelDataDialog(mc,
						new InputDialog.OnFinishListener() {

							@Override
							public void Finish(int index, String result) {
								// The same ":00" suffix is added here, and this text is later sent
								// as endTime.
								et_endtime.setText(result + ":00");
							}
						}, 0);
				wdd.setData(et_endtime.getText().toString());
				wdd.showDateTime();

			} else if (v == et_carnum) {
				// Only labels containing 70, 80, 90 or 100 followed by the hour suffix change
				// ttype. For example, choosing the option whose text contains "90小时" sets ttype
				// and the field to "90", and the next summary query sends speed=90.
				QAlert qAlert = new QAlert(mc, new OnDialogBtnListener() {
					@Override
					public void OnSureClick(DialogData dialogData) {
						String type = dialogData.getObj().toString();
						if (type.contains("70小时")) {
							ttype = "70";
						} else if (type.contains("80小时")) {
							ttype = "80";
						} else if (type.contains("90小时")) {
							ttype = "90";
						} else if (type.contains("100小时")) {
							ttype = "100";
						}
						et_carnum.setText(ttype);
						dialogData.getDialogInterface().dismiss();
					}

					@Override
					public void OnCancelClick(DialogData dialogData) {
						dialogData.getDialogInterface().dismiss();
					}

				});
				qAlert.ChaosuType();
			}
		}
		// Returning false leaves the event unconsumed, so the EditText still handles the touch
		// itself.
		return false;
	}
}
