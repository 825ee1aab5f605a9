/*
 * Queries daily fuel-use totals for a time range and lists them, one row per vehicle record.
 * initView fills the vehicle field from the application's current vehicle and sets the range to a
 * value derived from now through now. Touching either time field opens a date-time wheel picker.
 * On confirm, onClick checks both times, shows a progress dialog and sends the POST built by
 * DayList; its listener hands the page to the static handler, which fills the list from the "rows"
 * array and closes the dialog. The static fields let that handler reach the activity, dialog, list
 * and adapter of the latest instance.
 */
package com.belteren.fragment;

import android.annotation.SuppressLint;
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
import com.belteren.main.MainApplication;
import com.belteren.ui.adpter.DayOilAdapter;
import com.belteren.util.data.APPCONFIG;
import com.belteren.util.media.AlertShowType;
import com.belteren.util.myclass.CarOialPay;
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

/**
 * 类功能描述：
 * 日节点耗油量统计
 */
public class DayOilFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
	DayOilFragment me = this;
	private EditText et_carnum, et_starttime, et_endtime;
	private Button btn_cancel, btn_sure;
	/**
	 * Static so the static handler can dismiss it; onClick stores each new progress dialog here.
	 */
	static Dialog dialog = null;
	/**
	 * Set in onCreate; the handler, alerts and requests all use it, so it must be set before any
	 * query is sent.
	 */
	static Activity mc = null;
	static ListView list_shebei = null;
	/**
	 * Replaced on every non-empty response; row clicks index into whichever adapter was set last.
	 */
	static DayOilAdapter adpter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mc = me.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dayoil, container, false);
		initView(view);
		return view;
	}

	@SuppressWarnings({ "deprecation" })
	private void initView(View v) {
		TitleBar tb = new TitleBar(v);
		tb.setTitle("日节点油耗查询");

		btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		btn_sure = (Button) v.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);

		et_starttime = (EditText) v.findViewById(R.id.et_start_time);
		et_endtime = (EditText) v.findViewById(R.id.et_end_time);
		et_carnum = (EditText) v.findViewById(R.id.et_carnum);
		// The vehicle name is only shown here; DayList sends the department values and the two
		// times, not this field.
		if (MainApplication.getCarNumInfo() != null) {
			et_carnum.setText(MainApplication.getCarNumInfo().getVname());
		}
		et_carnum.setOnTouchListener(this);
		String now = MDateUtils.TimeForMatAll();
		// ToolUtils.BeforeMonth derives the default start from now, so both fields are filled and
		// istrue passes without touching a picker.
		et_starttime.setText(ToolUtils.BeforeMonth(now));

		et_starttime.setOnTouchListener(this);

		et_endtime.setText(now);
		et_endtime.setOnTouchListener(this);
		btn_cancel.setOnClickListener(this);

		list_shebei = (ListView) v.findViewById(R.id.list_info);
		// Row clicks are resolved against the static adapter, which is only set after a successful
		// query.
		list_shebei.setOnItemClickListener(new ListViewItemOnClickListener());
	}

	class ListViewItemOnClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CarOialPay carinfo = (CarOialPay) adpter.getItem(position);
			// Builds a five-line summary: plate, fuel or gas use, distance, use per hundred
			// kilometres and energy type.
			String str = "车牌号:"+carinfo.getVehicleName()+"\n"
			             +"油气耗:"+carinfo.getOilCost()+"\n"
			             +"里程:"  +carinfo.getDistance()+"\n"
			             +"百公里油气耗:"+carinfo.getOilCost100km()+"\n"
			             +"能耗类型:"+carinfo.getEnergyType();
			Alert.MakeSureInfo(mc, str);
		}
	}

	/**
	 * 信息是否填写完整
	 */
	private boolean istrue() {
		boolean is = true;
		// Only checks that each field is non-empty; format and start-before-end order are left to
		// the server.
		if (MTextUtils.isEmpty(et_starttime.getText().toString())) {
			is = false;// 开始时间未填
		} else if (MTextUtils.isEmpty(et_endtime.getText().toString())) {
			is = false;// 结束时间未填
		}
		return is;
	}

	@SuppressLint("HandlerLeak")
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is always the WebPage set by DayList's listener, for errors as well as
			// results.
			WebPage page = (com.talriza.kit.utils.http.WebPage) msg.obj;
			String str = page.getHtml();
			if (msg.what == MessageType.Comm.NetError) {
				Alert.ShowInfo(DayOilFragment.mc, R.string.neterror, AlertShowType.Show_Worn_Short);
			} else if (msg.what == MessageType.DayOil.get) {
				Log.d("CarInfoFragment", "getinfo:" + str);
				if (!MTextUtils.isEmpty(str)) {
					try {
						JSONObject jsonobj = new JSONObject(str);
						// getString throws JSONException if "rows" is missing, which the catch
						// below shows as an alert.
						String info = jsonobj.getString("rows");
						ArrayList<CarOialPay> line = GsonUtils.parseJsonList(info, new TypeToken<ArrayList<CarOialPay>>() {
						}.getType());
						// A null or empty result shows a notice and clears the earlier rows.
						if (line == null || line.isEmpty()) {
							list_shebei.setAdapter(null);
							Alert.ShowInfo(mc, "暂无数据");
						} else {
							adpter = new DayOilAdapter(mc, line);
							list_shebei.setAdapter(adpter);
						}
					} catch (JSONException e) {
						Alert.MakeSureInfo(mc, e.getMessage() + "");
					}
				} else {
					Alert.ShowInfo(mc, "服务器查询失败!");
				}
			}
			// Runs after every message, errors included, so the dialog opened in onClick always
			// closes.
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	};

	/**
	 * The request needs MainApplication.getUserDept() to be set already, as DeptFragment does when
	 * its tree loads; the times go to the server exactly as typed.
	 */
	private WebRequest DayList(String start, String end) {
		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl(APPCONFIG.getOilCostDateSummary.getURL());
		wr.setRequestType(WebRequest.RequestType.httpClientPost);
		wr.setCookies(MainApplication.getCookiesC());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("beginTime", start);
		param.put("endTime", end);

		param.put("deptNum", MainApplication.getUserDept().getDeptNum());
		param.put("deptType", MainApplication.getUserDept().getDeptType());
		wr.setParam(param);
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				// A status of -1 marks a failed call and becomes NetError; any other status is
				// handed on as data.
				if (page.getStatus() != -1) {
					msg.what = MessageType.DayOil.get;
				} else {
					msg.what = MessageType.Comm.NetError;
				}
				msg.obj = page;
				handler.sendMessage(msg);
			}
		});
		return wr;
	}

	List<CarOialPay> list;

	@Override
	public void onClick(View v) {

		if (v == btn_sure) {
			if (istrue()) {
				// Stored in the static field so the handler can dismiss it when the reply arrives.
				dialog = MProgressDialog.CreateDialog(mc, "连接中...");
				dialog.show();
				WebRequest wr = DayList(et_starttime.getText().toString(), et_endtime.getText().toString());
				Talriza.getInstance().http.request(wr);
			} else {
				Alert.MakeSureInfo(mc, "填写信息不完整!");
			}
		} else if (v == btn_cancel) {
			// Cancel returns to the department and vehicle picker.
			MainActivity.me.placeView(new DeptFragment(),true);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN opens a picker, so one touch gesture opens a single dialog.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v == et_starttime) {
				WheelDataDialog wdd = new WheelDataDialog(mc, new InputDialog.OnFinishListener() {
					@Override
					public void Finish(int type, String result) {
						// Appends ":00" to whatever the picker returns before it is shown and
						// later sent.
						et_starttime.setText(result + ":00");
					}
				}, 0);
				// Seeds the picker with the field's current text so it opens at the value already
				// chosen.
				wdd.setData(et_starttime.getText().toString());
				wdd.showDateTime();
			} else if (v == et_endtime) {
				WheelDataDialog wdd = new WheelDataDialog(mc, new InputDialog.OnFinishListener() {
					@Override
					public void Finish(int type, String result) {
						et_endtime.setText(result + ":00");
					}
				}, 0);
				wdd.setData(et_endtime.getText().toString());
				wdd.showDateTime();
			}
		}
		// Returning false leaves the touch unconsumed, so the EditText still gets its normal
		// handling.
		return false;
	}
}
