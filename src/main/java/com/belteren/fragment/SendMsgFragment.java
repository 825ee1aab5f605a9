/*
 * Lets the user send a text message to a vehicle. initView prefills the plate from the saved login
 * name or the current car info. btn_send checks both fields, shows a progress dialog and hands a
 * REST POST to the kit's http client. The request's listener wraps the WebPage in a Message for
 * the static handler, which shows the result and closes the dialog. btn_cancel goes to
 * DeptFragment.
 */
package com.belteren.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.talriza.kit.Talriza;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.util.MTextUtils;
import com.belteren.activity.MainActivity;
import com.belteren.activity.R;
import com.belteren.activity.SavedLogin;
import com.belteren.main.MainApplication;
import com.belteren.util.data.APPCONFIG;
import com.belteren.util.media.AlertShowType;
import com.belteren.util.net.MessageType;
import com.belteren.util.ui.Alert;
import com.belteren.util.ui.MProgressDialog;
import com.belteren.util.ui.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMsgFragment extends BaseFragment implements View.OnClickListener {
	private Button btn_send, btn_cancel;
	private EditText et_carnum, et_cont;
	static Activity mc;
	/**
	 * Static so the static handler can dismiss it. Each send replaces it.
	 */
	private static Dialog dialog;
	SendMsgFragment me = this;
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// page is read before what is checked, so every Message must carry a WebPage. The
			// listener in sendMessage always sets one.
			WebPage page = (WebPage) msg.obj;
			String str = page.getHtml();
			if (msg.what == MessageType.Comm.NetError) {
				Alert.ShowInfo(mc, R.string.neterror, AlertShowType.Show_Worn_Short);
			} else if (msg.what == MessageType.Msg.send) {
				Log.d("SendMsgFragment", "getinfo:" + str);
				try {
					JSONObject jsonall = new JSONObject(str);
					// getString throws when "sendFailList" or "message" is missing. That case
					// lands in the catch below and shows its message.
					String showString = "车辆:" + jsonall.getString("sendFailList") + " 发送结果:" + jsonall.getString("message");
					Alert.MakeSureInfo(mc, showString);
				} catch (JSONException e) {
					Alert.MakeSureInfo(mc, "服务器连接错误,错误代码" + e.getMessage());
				}
			}
			// Runs after every branch, so the dialog closes on success, on network error and on a
			// parse failure.
			if (dialog != null) {
				dialog.dismiss();
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mc = me.getActivity();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sendmsg, container, false);
		initView(view);
		return view;
	}


	private void initView(View v) {
		TitleBar tb = new TitleBar(v);
		tb.setTitle("发送短信");
		btn_send = (Button) v.findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		et_carnum = (EditText) v.findViewById(R.id.et_carnum);
		//车牌号自动设置
		SavedLogin savedLogin=new SavedLogin(mc);
		String username=savedLogin.getUserName();
		// A user name containing "鲁" is used as the plate. Otherwise the plate is the current car
		// info's vname, if there is one.
		if (username.indexOf("鲁")!=-1) {
			et_carnum.setText(username);
		}else{
			if (MainApplication.getCarNumInfo()!=null) {
				et_carnum.setText(MainApplication.getCarNumInfo().getVname());
			}
		}
		et_cont = (EditText) v.findViewById(R.id.et_cont);
	}

	//验证空字段
	private boolean istrue() {
		// Both the plate and the content must be non-empty.
		boolean is = true;
		if (MTextUtils.isEmpty(et_carnum.getText().toString())) {
			is = false;
		} else if (MTextUtils.isEmpty(et_cont.getText().toString())) {
			is = false;
		}
		return is;
	}

	private WebRequest sendMessage(String carnum, String cont) {
		String url = APPCONFIG.MainUrl.getURL_rest() + "/curloc-svc/sendMessage";
		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl(url);
		wr.setUrlType(WebRequest.UrlType.REST);
		// Parameters are positional: plate first, then content.
		List<String> param = new ArrayList<String>();
		param.add(carnum);
		param.add(cont);

		wr.setParam_list(param);
		wr.setRequestType(WebRequest.RequestType.httpClientPost);
		wr.setCookies(MainApplication.getCookies());
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				// A status of -1 is treated as a network error. Any other status goes to the send
				// result handling.
				if (page.getStatus() != -1) {
					msg.what = MessageType.Msg.send;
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
		if (v == btn_send) {
			if (istrue()) {
				dialog = MProgressDialog.CreateDialog(mc, "连接中...");
				dialog.show();
				WebRequest wr = sendMessage(et_carnum.getText().toString(), et_cont.getText().toString());
				// The reply reaches handler only through the listener set in sendMessage.
				Talriza.getInstance().http.request(wr);
			} else {
				Alert.MakeSureInfo(mc, "填写信息不完整!");
			}
		} else if (v == btn_cancel) {
			MainActivity.me.placeView(new DeptFragment(), true);
		}
	}

}
