/*
 * Sends a fixed end-of-waybill text to one vehicle, chosen by plate number. onCreate stores the
 * host activity in the static mc, which initView, sendMessage and the static handler all use for
 * dialogs and alerts. On send, onClick checks that the plate is not empty, shows the progress
 * dialog held in the static dialog, and passes the request built by sendMessage to the kit's HTTP
 * client. That request's listener posts the WebPage to handler, which shows the result and
 * dismisses the dialog.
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

/**
 * Screen with a plate field. Send checks the plate, shows a "连接中..." progress dialog and sends
 * the vehicle the end-of-waybill notice; cancel goes back to DeptFragment.
 */
public class EndYunDanFragment extends BaseFragment implements View.OnClickListener {

	private Button btn_send;
	private Button btn_cancel;
	private EditText et_carnum;

	EndYunDanFragment me = this;
	/**
	 * Static so the static handler can reach the activity; it is set in onCreate and replaced by
	 * each new instance.
	 */
	static Activity mc;
	/**
	 * Static so the static handler can dismiss it once the reply arrives.
	 */
	private static Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mc = me.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_endyundan, container,
				false);
		initView(view);
		return view;
	}
	private void initView(View v) {
		TitleBar titlebar = new TitleBar(v);
		titlebar.setTitle("发送短信");
		btn_send = (Button) v.findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		et_carnum = (EditText) v.findViewById(R.id.et_carnum);
		SavedLogin savedLogin=new SavedLogin(mc);
		String username=savedLogin.getUserName();
		// A saved user name containing 鲁 is used as the plate itself. Otherwise the plate comes
		// from the vehicle info in MainApplication, and the field stays empty if there is none.
		if(username.indexOf("鲁")!=-1){
			et_carnum.setText(username);
		}else{
			if (MainApplication.getCarNumInfo() != null) {
				et_carnum.setText(MainApplication.getCarNumInfo().getVname());
			}
		}
	}
	private boolean istrue(){
		boolean is=true;
		// Only the plate is required, since the message text is fixed.
		if(MTextUtils.isEmpty(et_carnum.getText().toString())){
			is=false;
		}
		return is;
	}
	@Override
	public void onClick(View v) {
		if (v == btn_send) {
			if (istrue()) {
				dialog = MProgressDialog.CreateDialog(mc, "连接中...");
				dialog.show();
				// The request runs asynchronously, and the progress dialog stays up until handler
				// gets the reply.
				Talriza.getInstance().http.request(sendMessage(et_carnum.getText().toString(), "本次运单已结束"));
			} else {
				Alert.MakeSureInfo(mc, "填写信息不完整!");
			}
		} else if (v == btn_cancel) {
			MainActivity.me.placeView(new DeptFragment(), true);
		}
	}
	private static Handler handler = new Handler() {
		public void handleMessage(Message msg_handler) {
			// obj is always the WebPage set by the listener in sendMessage, so it is read before
			// the branch on what.
			WebPage page = (WebPage) msg_handler.obj;
			String str = page.getHtml();
			if (msg_handler.what == MessageType.Comm.NetError) {
				Alert.ShowInfo(mc, R.string.neterror, AlertShowType.Show_Worn_Short);
			} else if (msg_handler.what == MessageType.Msg.send) {
				Log.d("SendMsgFragment", "getinfo:" + str);
				JSONObject jsonall;
				try {
					jsonall = new JSONObject(str);
					// The reply must be JSON with sendFailList and message keys:
					// {"sendFailList":"X","message":"ok"} shows 车辆:X 发送结果:ok. A missing key or a
					// non-JSON body throws JSONException and leads to the error alert instead.
					String showString="车辆:"+jsonall.getString("sendFailList")+" 发送结果:"+jsonall.getString("message");
					Alert.MakeSureInfo(mc,showString);
				} catch (JSONException e) {
					Alert.MakeSureInfo(mc, "服务器连接错误,错误代码" + e.getMessage()); 
				}
				
			}
			// Runs for both outcomes, so the spinner closes after a net error as well as after a
			// reply.
			if (dialog != null)
				dialog.dismiss();
		}

	};
	/**
	 * Builds a REST POST to the sendMessage service with a positional list, plate first and then
	 * the text, so the order matters. The listener maps a page status of -1 to NetError and any
	 * other status to Msg.send.
	 */
	private WebRequest sendMessage(String carnum, String cont) {
		String url = APPCONFIG.MainUrl.getURL_rest()
				+ "/curloc-svc/sendMessage";
		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl(url);
		wr.setUrlType(WebRequest.UrlType.REST);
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

}
