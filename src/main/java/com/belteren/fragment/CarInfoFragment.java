/*
 * Looks up records for a plate number and lists them. Confirm checks that the field is non-empty,
 * shows a progress dialog, and queues a GET to `WeiZhangURL` with the plate minus its first
 * character. The listener forwards the page to the static `handler`, which parses the JSON array
 * into `CarInfo` objects, fills the static list view and dismisses the dialog. Tapping a row shows
 * that record's `getWfxw2Ch` text, and cancel swaps in `DeptFragment`.
 */
package com.belteren.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.Talriza;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.util.MDateUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.belteren.activity.MainActivity;
import com.belteren.activity.R;
import com.belteren.main.MainApplication;
import com.belteren.ui.adpter.CarInfosAdpter;
import com.belteren.util.media.AlertShowType;
import com.belteren.util.myclass.CarInfo;
import com.belteren.util.net.MessageType;
import com.belteren.util.ui.Alert;
import com.belteren.util.ui.MProgressDialog;
import com.belteren.util.ui.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CarInfoFragment extends BaseFragment implements
		View.OnClickListener, View.OnTouchListener {
	private Button btn_cancel, btn_sure;
	private EditText et_carnum;

	/**
	 * Static because the static `handler` and the item listener need the Activity without an
	 * instance.
	 */
	static Activity mc;
	CarInfoFragment me = this;

	/**
	 * Dereferences `msg.obj` before checking `what`, so every message sent here must carry a
	 * `WebPage`. Only `getInfoAdpter`'s listener sends to it.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			WebPage page = (WebPage) msg.obj;
			String html = page.getHtml();

			if (msg.what == MessageType.Comm.NetError) {
				Alert.ShowInfo(mc, R.string.neterror,
						AlertShowType.Show_Worn_Short);
			} 
			else if (msg.what == MessageType.CarInfo.get) {
				Log.d("CarInfoFragment", "getInfo:" + html);
				// An empty body means the server lookup failed, and it gets its own alert distinct
				// from an empty result list.
				if (!MTextUtils.isEmpty(html)) {

					JSONArray array;

					try {
						array = new JSONArray(html);

						Gson gson = new Gson();
						ArrayList<CarInfo> list = gson
								.fromJson(
										array.toString(),
										new TypeToken<ArrayList<CarInfo>>() {
										}.getType());
						// A non-empty list replaces the adapter. An empty list leaves the previous
						// adapter, and its rows, in place and only shows an alert.
						if(!list.isEmpty())
						{
							adpter=new CarInfosAdpter(mc,list);
							list_shebei.setAdapter(adpter);
						}
						else
						{
							Alert.ShowInfo(mc, "查询结果:无违章记录");
						}
					} catch (JSONException e) {
					}
				} else {
					Alert.ShowInfo(mc, "服务器查询失败!");
				}

			} 

			if (dialog != null)
				dialog.dismiss();
		}
	};
	static CarInfosAdpter adpter;
	static ListView list_shebei;

	static Dialog dialog;

	List<CarInfo> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mc = me.getActivity();
		// On SDK levels above 9, installs a permit-all StrictMode thread policy for the calling
		// thread. The policy remains after this fragment is gone.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_car_driveinfo,
				container, false);
		initView(view);
		return view;
	}

	private void initView(View v) {
		TitleBar tb_top = new TitleBar(v);
		tb_top.setTitle("违章查询");
		btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		btn_sure = (Button) v.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		et_carnum = (EditText) v.findViewById(R.id.et_carnum);
		
		if(MainApplication.getCarNumInfo() != null)
           et_carnum.setText(MainApplication.getCarNumInfo().getVname());
		
		et_carnum.setOnTouchListener(this);
		MDateUtils.TimeForMatAll();
		btn_cancel.setOnClickListener(this);
		list_shebei = (ListView) v.findViewById(R.id.list_info);

		list_shebei.setOnItemClickListener(new ListViewItemOnClickListener());
		
		
	}

	

	

	/**
	 * True only when the plate field is non-empty. This guarantees `getInfoAdpter` gets at least
	 * one character to strip.
	 */
	private boolean istrue() {
		boolean is = true;
		if (MTextUtils.isEmpty(et_carnum.getText().toString()))
			is = false;

		return is;
	}

	private WebRequest getInfoAdpter(String carnum) {

		// Drops the first character, so "鲁A12345" becomes "A12345". A one-character entry becomes
		// an empty query value.
		carnum = carnum.substring(1);
		String url=  MainApplication.WeiZhangURL + "/rest/vioSurveil/subindex?carNum="+carnum;
		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl(url);

		wr.setRequestType(WebRequest.RequestType.httpClientGet);
		wr.setCookies(MainApplication.getCookies());

		wr.setListener(new HttpListener() {

			@Override
			public void onWebPageSuccess(WebPage page) {

				Message msg = new Message();
				// Same rule as the cameras screen: status -1 is treated as a network error, and
				// anything else is parsed.
				if (page.getStatus() != -1) {
					msg.what = MessageType.CarInfo.get;
					
				} else {
					msg.what = MessageType.Comm.NetError;
				}
				msg.obj = page;
				handler.sendMessage(msg);
			}

		});

		return wr;
	}

	@Override
	public void onClick(View v) {
		if (v == btn_sure) {
			if (istrue()) {
				// Stored in the static `dialog` so the handler can close it whatever the outcome.
				dialog = MProgressDialog.CreateDialog(mc, "连接中...");
				dialog.show();
				WebRequest wr = getInfoAdpter(et_carnum
						.getText().toString());
				Talriza.getInstance().http.request(wr);

			} else
				Alert.MakeSureInfo(mc, "填写信息不完整!");
		} else if (v == btn_cancel) {

			MainActivity.me.placeView(new DeptFragment(), true);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the EditText still handles the touch and opens the keyboard as usual.
		event.getAction();
		return false;

	}

	class ListViewItemOnClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// Uses the static adapter set by the handler. A tap is only possible after a non-empty
			// result has been shown.
			CarInfo  carinfo= (CarInfo)adpter.getItem(position);

			Alert.MakeSureInfo(mc, "违章内容:"+carinfo.getWfxw2Ch());
			
		}

	}
	 	

}
