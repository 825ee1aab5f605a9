/*
 * Shows the signed-in user's balance. A GET request is sent as soon as the view is created. Its
 * listener turns the reply into a Message, and a static Handler writes the raw response body into
 * a text view or shows an alert on network failure or an empty body. The activity and text view
 * are static so the handler can reach them, so they refer to the most recently created instance.
 */
package com.belteren.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talriza.kit.Talriza;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.belteren.activity.R;
import com.belteren.main.MainApplication;
import com.belteren.util.data.APPCONFIG;
import com.belteren.util.media.AlertShowType;
import com.belteren.util.net.MessageType;
import com.belteren.util.ui.Alert;
import com.belteren.util.ui.TitleBar;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoFragment extends BaseFragment {
	UserInfoFragment me = this;
	static Activity mc;
	/**
	 * Static so the static handler can write the balance; set by initView.
	 */
	private static TextView tv_money;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mc = me.getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_userinfo, container,
				false);
		initView(view);
		// Sent on every view creation. initView must run first because the reply handler writes to
		// tv_money.
		Talriza.getInstance().http.request(HttpGetMoney());
		return view;
	}

	private void initView(View v) {
		tv_money = (TextView) v.findViewById(R.id.tv_money);
		TitleBar t = new TitleBar(v);
		t.setTitle("个人信息");
	}

	private WebRequest HttpGetMoney() {
		// The balance endpoint is the REST base URL plus a fixed path; no query parameters are
		// sent.
		String url = APPCONFIG.MainUrl.getURL_rest() + "/user-svc/findBalance";
		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl(url);
		wr.setRequestType(WebRequest.RequestType.httpClientGet);

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("mobile-phone", "00000000000");

		wr.setHeader(headers);
 
		// Uses MainApplication.getCookies rather than the getCookiesC set that the fatigue queries
		// use.
		wr.setCookies(MainApplication.getCookies());
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				// A status of -1 is reported as a network error; any other status is treated as a
				// balance reply.
				if (page.getStatus() != -1) {
					msg.what = MessageType.User.getMoney;
				} else {
					msg.what = MessageType.Comm.NetError;
				}
				msg.obj = page;
				handler.sendMessage(msg);
			}
		});

		return wr;
	}

	private static Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			WebPage page = (WebPage) msg.obj;
			String str = page.getHtml();
			if (msg.what == MessageType.Comm.NetError) {
				Alert.ShowInfo(mc, R.string.neterror,
						AlertShowType.Show_Worn_Short);
			} else if (msg.what == MessageType.User.getMoney) {
				Log.d("UserInfoFragment:", "JSON :" + str);
				if (!TextUtils.isEmpty(str)) {
					// The whole body is shown unchanged; this path does no JSON parsing.
					tv_money.setText(str);
				} else {
					Alert.ShowInfo(mc, "返回信息错误", AlertShowType.Show_Worn_Short);
				}

			} else if (msg.what == MessageType.Login.Register) {
				Alert.ShowInfo(mc, str, AlertShowType.Show_Worn_Short);
				try {
					JSONObject json = new JSONObject(str);
					System.out.println(json);
					JSONArray array = new JSONArray();
					JSONObject jsonnode = new JSONObject(json.get("orgTree")
							.toString());
					array.put(jsonnode);
					System.out.println(array);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	};
}
