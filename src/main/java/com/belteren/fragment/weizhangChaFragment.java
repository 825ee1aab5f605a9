/*
 * Shows the logged-in user's violation records. When the view is built, it posts a query with the
 * saved user name, and the HTTP listener passes the resulting WebPage to a static handler. The
 * handler parses the JSON array into CarInfo objects and fills the list, or shows a no-records or
 * failure alert. State is kept in static fields, mc, adpter, list_shebei and dialog, because the
 * static handler can reach only those. onCreate must set mc before any reply arrives.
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
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.Talriza;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.util.MTextUtils;
import com.belteren.activity.R;
import com.belteren.activity.SavedLogin;
import com.belteren.main.MainApplication;
import com.belteren.ui.adpter.CarInfosAdpter;
import com.belteren.util.media.AlertShowType;
import com.belteren.util.myclass.CarInfo;
import com.belteren.util.net.MessageType;
import com.belteren.util.ui.Alert;
import com.belteren.util.ui.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class weizhangChaFragment extends BaseFragment implements
		View.OnClickListener, View.OnTouchListener {
	/**
	 * Lets the anonymous and inner classes reach the fragment instance.
	 */
	weizhangChaFragment me = this;
	/**
	 * Shared by the handler, which replaces it on each non-empty result, and by the row listener,
	 * which reads items from it by position.
	 */
	static CarInfosAdpter adpter;
	static Dialog dialog;
	static ListView list_shebei;

	/**
	 * Static so that the static handler can show alerts. Each new instance overwrites it in
	 * onCreate.
	 */
	static Activity mc;

	List<CarInfo> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mc = me.getActivity();
		// On API levels above 9 this turns off StrictMode's thread checks for this thread, so disk
		// or network access on it is not reported.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_weizhang_cha, container,
				false);
		initView(view);
		return view;
	}

	private void initView(View v) {
		new TitleBar(v).setTitle("违章查询");// 顶部标题栏
		SavedLogin savedLogin = new SavedLogin(mc);
		String username = savedLogin.getUserName();
		// The request is sent before the ListView is looked up, so the reply must not reach the
		// handler before list_shebei is assigned a few lines below.
		WebRequest wr = getInfoAdpter(username);
		Talriza.getInstance().http.request(wr);

		list_shebei = (ListView) v.findViewById(R.id.list_info);// 展示数据的listView

		list_shebei.setOnItemClickListener(new ListViewItemOnClickListener());

	}

	private WebRequest getInfoAdpter(String username) { // 获取违章记录的请求
		// The user name is appended to the query string as is, without URL encoding.
		String str = MainApplication.WeiZhangURL + "/rest/vioSurveil/queryAllRecord?userName="+ username;
		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl(str);
		wr.setRequestType(WebRequest.RequestType.httpClientPost);
		wr.setCookies(MainApplication.getCookies());

		wr.setListener(new HttpListener() {
			public void onWebPageSuccess(WebPage wp) {
				Message msg = new Message();
				// A status of -1 is reported as a network error, and any other status goes on to
				// parsing. The WebPage rides along in both cases.
				if (wp.getStatus() != -1) {
					msg.what = MessageType.CarInfo.get;
				} else {
					msg.what = MessageType.Comm.NetError;
				}
				msg.obj = wp;
				handler.sendMessage(msg);
			}
		});
		return wr;
	}

	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every sender puts a WebPage in obj, so the cast is made before the message type is
			// checked.
			WebPage wp = (WebPage) msg.obj;
			String str = wp.getHtml();
			if (msg.what == MessageType.Comm.NetError) {
				Alert.ShowInfo(mc, R.string.neterror,
						AlertShowType.Show_Worn_Short);
			} else if (msg.what == MessageType.CarInfo.get) {
				Log.d("CarInfoFragment", "getInfo:" + str);
				if (!MTextUtils.isEmpty(str)) {
					JSONArray json;
					try {
						// The text is first parsed with JSONArray so that a reply that is not a
						// JSON array throws JSONException and ends at the failure alert. Only then
						// does Gson map it into CarInfo objects.
						json = new JSONArray(str);
						System.out.println("*********" + json.toString());
						Gson gson = new Gson();
						ArrayList<CarInfo> listInfo = gson.fromJson(
								json.toString(),
								new TypeToken<ArrayList<CarInfo>>() {
								}.getType());
						// An empty array such as "[]" leaves the previous adapter in place and
						// shows only the no-records alert.
						if (!listInfo.isEmpty()) {
							adpter = new CarInfosAdpter(mc, listInfo);
							list_shebei.setAdapter(adpter);
						} else {
							Alert.ShowInfo(mc, "查询结果:无违章记录");
						}
					} catch (JSONException e) {
						Alert.ShowInfo(mc, "服务器查询失败!");
					}

				} else {
					Alert.ShowInfo(mc, "服务器查询失败!");
				}
			}
			// dialog is dismissed only when some other code has set it. This runs after every
			// message type.
			if (dialog != null) {
				dialog.dismiss();
			}

		}

	};

	class ListViewItemOnClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent,
				View view, int position, long id) {

			// Relies on adpter from the last successful query. The row text shows the Wfxw2Ch
			// field of the tapped record.
			CarInfo listInfo = (CarInfo) adpter.getItem(position);// 获取相应的CarInfo对象
			Alert.MakeSureInfo(mc,	"违章内容:" + listInfo.getWfxw2Ch());
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
