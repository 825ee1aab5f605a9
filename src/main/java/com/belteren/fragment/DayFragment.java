/*
 * Lets the user query vehicle mileage per day over a time range and shows the rows in a list.
 * initView fills the time fields with a default range and attaches date-time pickers. onClick
 * chooses one of three request builders. Each builder attaches a listener that wraps the returned
 * WebPage in a Message and posts it to its own static Handler. Each handler parses the JSON "rows"
 * array into TimeCarMil items, binds them to the list through a new adapter, and dismisses the
 * progress dialog. The handlers and the item-click listener reach the screen only through static
 * fields, so onCreate must run before any response arrives.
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
import com.talriza.kit.utils.http.HttpUtils;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.wheelview.InputDialog;
import com.talriza.kit.utils.ui.wheelview.WheelDataDialog;
import com.talriza.kit.utils.util.MDateUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;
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

public class DayFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Host activity, set in onCreate; the static handlers use it as the context for alerts and
	 * adapters.
	 */
	static Activity mc;
	DayFragment me=this;
	private Button btn_cancel,btn_sure;
	private EditText et_starttime,et_endtime,et_carnum;
	/**
	 * Static so the static handlers can bind results to it; it is reassigned each time a view is
	 * created.
	 */
	static ListView list_shebei;
	/**
	 * Progress dialog created by onClick before each request and dismissed by whichever handler
	 * receives the response.
	 */
	static Dialog dialog;
	List<TimeCarMil> list;
	/**
	 * Filled in initView with the saved login user name, and sent as vehicleName by DayLists when
	 * the department type is "4".
	 */
	private String carNum;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored before onCreateView runs, because initView passes mc to SavedLogin.
		mc=me.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_day, container,false);
		initView(view);
		return view;
	}
	private void initView(View v){
		new TitleBar(v).setTitle("日里程查询");
				
		btn_cancel=(Button)v.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		
		btn_sure=(Button)v.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		
		et_starttime=(EditText)v.findViewById(R.id.et_start_time);
		et_endtime=(EditText)v.findViewById(R.id.et_end_time);
		et_carnum=(EditText)v.findViewById(R.id.et_carnum);
		// Pre-fills the vehicle field only when the application holds current car info; otherwise
		// it stays empty, which sends onClick to the department-wide query.
		if(MainApplication.getCarNumInfo()!=null){
			et_carnum.setText(MainApplication.getCarNumInfo().getVname());
		}
		et_carnum.setOnTouchListener(this);
		/**通过userId 获得车牌号*/
		SavedLogin savedLogin = new SavedLogin(mc);
		carNum = savedLogin.getUserName();
		
		// The end field defaults to the current time, and the start field to ToolUtils.BeforeDay
		// applied to that same string.
		String now=MDateUtils.TimeForMatAll();
		et_starttime.setText(ToolUtils.BeforeDay(now));
		et_starttime.setOnTouchListener(this);
		
		et_endtime.setText(now);
		et_endtime.setOnTouchListener(this);
		
		btn_cancel.setOnClickListener(this);
		list_shebei=(ListView)v.findViewById(R.id.list_info);
		list_shebei.setOnItemClickListener(new ListViewItemOnClickListener());
	}
	
	/**
	 * Returns false when either time field is empty; the start field is checked first.
	 */
	private boolean istrue() {
		boolean is=true;
		if(MTextUtils.isEmpty(et_starttime.getText().toString())){
			
			is=false;
		}else if (MTextUtils.isEmpty(et_endtime.getText().toString())) {
			
			is=false;
		}
		return is;
	}
	
	/**
	 * Receives DayList responses. msg.obj is read as a WebPage before msg.what is checked, so
	 * every message posted here must carry a page.
	 */
	private static Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			WebPage page=(WebPage)msg.obj;
			String str=page.getHtml();
			if(msg.what==MessageType.Comm.NetError){
				Alert.ShowInfo(mc, R.string.neterror, AlertShowType.Show_Worn_Short);
			}else if(msg.what==MessageType.Day.get){
				Log.d("DayFragment", "getinfo:"+str);
				if(!MTextUtils.isEmpty(str)){
					try {
						// Expects a JSON object with a string "rows" field; if the text is not
						// valid JSON or "rows" is absent, a JSONException is thrown and its
						// message is shown in a confirm alert.
						JSONObject date=new JSONObject(str);
						String end=date.getString("rows");
						
						ArrayList<TimeCarMil>  list = GsonUtils.parseJsonList(end, new TypeToken<ArrayList<TimeCarMil>>(){}.getType());
						
						// A null or empty parse result shows a no-data notice and leaves the
						// previous adapter in place.
						if(list==null||list.isEmpty()){
							Alert.ShowInfo(mc, "暂无数据");
							
						}else{
							Out.d("handler recever :", "size :" +list.size());
							// Replaces the static adapter, so later item clicks index into this
							// newest result set.
							adpter = new TimeCarMilAdpter(mc, list);
							list_shebei.setAdapter(adpter);
						}
					}catch (JSONException e) {
						Alert.MakeSureInfo(mc, e.getMessage()+"");
					}
				}else{
					Alert.ShowInfo(mc, "服务器查询失败!");
				}
			}
			// Runs after every message type, including network errors, so the progress dialog
			// never stays open once a response is handled.
			if (dialog != null){
				dialog.dismiss();
			}
		};
	};
	
	/**
	 * Same parsing and display as handler, but it receives the responses built by DayLists.
	 */
	private static Handler handlers=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			WebPage page=(WebPage)msg.obj;
			String str=page.getHtml();	
			
			if(msg.what==MessageType.Comm.NetError){
				Alert.ShowInfo(mc, R.string.neterror, AlertShowType.Show_Worn_Short);
			}else if(msg.what==MessageType.Day.get){
				Log.d("DayFragment", "getinfo:"+str);
				if(!MTextUtils.isEmpty(str)){
					try {
						JSONObject date=new JSONObject(str);
						String end=date.getString("rows");
						
						ArrayList<TimeCarMil>  list = GsonUtils.parseJsonList(end, new TypeToken<ArrayList<TimeCarMil>>(){}.getType());
						
						if(list==null||list.isEmpty()){
							Alert.ShowInfo(mc, "暂无数据");
							
						}else{
							Out.d("handler recever :", "size :" +list.size());
							
							adpter = new TimeCarMilAdpter(mc, list);
							list_shebei.setAdapter(adpter);
						}
					}catch (JSONException e) {
						Alert.MakeSureInfo(mc, e.getMessage()+"");
					}
				}else{
					Alert.ShowInfo(mc, "服务器查询失败!");
				}
			}
			if (dialog != null){
				dialog.dismiss();
			}
		};
	};
		
	/**
	 * Same parsing and display again; it receives the responses built by DayListtwo.
	 */
	private static Handler handlerss=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			WebPage page=(WebPage)msg.obj;
			String str=page.getHtml();
			
			if(msg.what==MessageType.Comm.NetError){
				Alert.ShowInfo(mc, R.string.neterror, AlertShowType.Show_Worn_Short);
			}else if(msg.what==MessageType.Day.get){
				Log.d("DayFragment", "getinfo:"+str);
				if(!MTextUtils.isEmpty(str)){
					try {
						JSONObject date=new JSONObject(str);
						
						String end=date.getString("rows");
						
						ArrayList<TimeCarMil>  list = GsonUtils.parseJsonList(end, new TypeToken<ArrayList<TimeCarMil>>(){}.getType());
						
						if(list==null||list.isEmpty()){
							Alert.ShowInfo(mc, "暂无数据");
							
						}else{
							Out.d("handler recever :", "size :" +list.size());
							
							adpter = new TimeCarMilAdpter(mc, list);
							list_shebei.setAdapter(adpter);
						}
					}catch (JSONException e) {
						Alert.MakeSureInfo(mc, e.getMessage()+"");
					}
				}else{
					Alert.ShowInfo(mc, "服务器查询失败!");
				}
			}
			if (dialog != null){
				dialog.dismiss();
			}
		};
	};
		
		/**
		 * Shared by all three handlers and read by ListViewItemOnClickListener; it is null until a
		 * non-empty result has been shown.
		 */
		static TimeCarMilAdpter adpter;
	/**
	 * Builds a POST for the department-wide daily statistics, using the dates and the department
	 * number and type of the logged-in user. Nothing is sent here; the caller passes the request
	 * to the HTTP client.
	 */
	private WebRequest DayList(String beginDay,String endDay) {
		WebRequest wr=new WebRequest();
		wr.setContext(mc);
		wr.setUrl(APPCONFIG.statDeptVehiclesDailyCourse.getURL());
		wr.setRequestType(WebRequest.RequestType.httpClientPost);
		wr.setCookies(MainApplication.getCookiesC());
		HashMap<String, String> param=new HashMap<String, String>();
		
		param.put("beginDay", beginDay);
		param.put("endDay", endDay);
		param.put("deptNum", MainApplication.getUserDept().getDeptNum());
		param.put("deptType", MainApplication.getUserDept().getDeptType());
		wr.setParam(param);
		
		// The encoded URL is only printed and plays no part in the request.
		String rUrlString = HttpUtils.UrlParameter(wr);
		System.out.println("*********"+rUrlString);
		wr.setCookies(MainApplication.getCookiesC());
		
		wr.setListener(new HttpListener() {
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				// A status of -1 is mapped to the network-error message, and any other status to
				// the data message, so handler sees both paths.
				if (page.getStatus() != -1) {
					msg.what = MessageType.Day.get;
				} else {
					msg.what = MessageType.Comm.NetError;
				}
				msg.obj = page;
				handler.sendMessage(msg);
			};
		});
		System.out.println(wr);
		return wr;
	}
	
	/**
	 * Builds the detail-query POST for a single vehicle. vehicleName is taken from carNum, the
	 * logged-in user name, and the time strings are sent as beginTime and endTime.
	 */
	private WebRequest DayLists(String vehicleName,String beginDay,String endDay) {
		WebRequest wr=new WebRequest();
		wr.setContext(mc);
		wr.setUrl(APPCONFIG.findCourseDailyDetails.getURL());
		wr.setRequestType(WebRequest.RequestType.httpClientPost);
		wr.setHeader("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
		wr.setCookies(MainApplication.getCookiesC());
		HashMap<String, String> param=new HashMap<String, String>();
		
		
		param.put("vehicleNum", "2343242");
		param.put("vehicleName", carNum);
		param.put("beginTime", beginDay);
		param.put("endTime", endDay);
		wr.setParam(param);
		System.out.println("..........."+param);
		wr.setCookies(MainApplication.getCookiesC());
		
		wr.setListener(new HttpListener() {
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				if (page.getStatus() != -1) {
					msg.what = MessageType.Day.get;
				} else {
					msg.what = MessageType.Comm.NetError;
				}
				msg.obj = page;
				handlers.sendMessage(msg);
			};
		});
		return wr;
	}
	
	/**
	 * Same detail query as DayLists, but vehicleName comes from the argument, which onClick fills
	 * from the vehicle field. Replies go to handlerss.
	 */
	private WebRequest DayListtwo(String vehicleName,String beginDay,String endDay) {
		WebRequest wr=new WebRequest();
		wr.setContext(mc);
		wr.setUrl(APPCONFIG.findCourseDailyDetails.getURL());
		wr.setRequestType(WebRequest.RequestType.httpClientPost);
		wr.setHeader("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
		wr.setCookies(MainApplication.getCookiesC());
		HashMap<String, String> param=new HashMap<String, String>();
		
		
		param.put("vehicleNum", "2343242");
		param.put("vehicleName", vehicleName);
		param.put("beginTime", beginDay);
		param.put("endTime", endDay);
		wr.setParam(param);
		System.out.println("..........."+param);
		wr.setCookies(MainApplication.getCookiesC());
		
		wr.setListener(new HttpListener() {
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				if (page.getStatus() != -1) {
					msg.what = MessageType.Day.get;
				} else {
					msg.what = MessageType.Comm.NetError;
				}
				msg.obj = page;
				handlerss.sendMessage(msg);
			};
		});
		return wr;
	}
	
		@Override
	public void onClick(View v) {
		if(v==btn_sure){
			// Department type "4" always queries by the login user name, whatever the vehicle
			// field holds.
			if(MainApplication.getUserDept().getDeptType().equals("4")){
				dialog = MProgressDialog.CreateDialog(mc, "连接中...");
				dialog.show();
				
				WebRequest wr=DayLists(carNum, et_starttime.getText().toString(),et_endtime.getText().toString());
				Talriza.getInstance().http.request(wr);
			}else{
				// For other department types, an empty vehicle field selects the department-wide
				// statistics and a filled one selects the per-vehicle detail query.
				if(et_carnum.getText().toString().equals("")){
					dialog = MProgressDialog.CreateDialog(mc, "连接中...");
					dialog.show();
					WebRequest wr=DayList(et_starttime.getText().toString(),et_endtime.getText().toString());
					Talriza.getInstance().http.request(wr);
				}else{
					dialog = MProgressDialog.CreateDialog(mc, "连接中...");
					dialog.show();
					
					WebRequest wr=DayListtwo(et_carnum.getText().toString(), et_starttime.getText().toString(),et_endtime.getText().toString());
					Talriza.getInstance().http.request(wr);
				}
			}
			
		}else if(v==btn_cancel){
			// Cancel replaces this screen with DeptFragment through the main activity.
			MainActivity.me.placeView(new DeptFragment(), true);
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN opens a picker, so one press shows one dialog. Returning false lets the
		// EditText go on handling the event.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if(v==et_starttime){
				WheelDataDialog wdd=new WheelDataDialog(mc, new InputDialog.OnFinishListener() {
					
					@Override
					public void Finish(int index, String result) {
						// The picked value gets ":00" appended before it is written back, so the
						// field ends with a seconds part.
						et_starttime.setText(result+":00");
					}
				},0);
				// Seeds the picker with the text already in the field, so it opens at the current
				// start time.
				wdd.setData(et_starttime.getText().toString());
				wdd.showDateTime();
				
			}else if(v==et_endtime){
				WheelDataDialog wdd=new WheelDataDialog(mc, new InputDialog.OnFinishListener() {
					
					@Override
					public void Finish(int index, String result) {
						et_endtime.setText(result+":00");
					}
				},0);
				// Seeds the picker with the current end time, in the same way as the start field.
				wdd.setData(et_endtime.getText().toString());
				wdd.showDateTime();
			}
		}
		return false;
	}
	class ListViewItemOnClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {

			// Reads the item from the static adapter, which matches what this list shows once a
			// result has been bound.
			TimeCarMil carinfo = (TimeCarMil) adpter.getItem(position);

			String str="车牌号:"+ carinfo.getVehicleName() + "\n" + 
			"行驶里程:"+ carinfo.getCourse() + "\n" + "车队名称:"
					+ carinfo.getVtName();
			
			// Concatenating a null getter result gives the text "null", and this swaps every such
			// occurrence for the unknown placeholder before the details are shown.
			str = str.replace("null", "未知");
			
			Alert.MakeSureInfo(mc, str);

		}

	}
}
