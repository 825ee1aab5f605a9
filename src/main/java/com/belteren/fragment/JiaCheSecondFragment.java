/*
 * Drives the second step of adding a vehicle: the user enters a contract number, name, identity
 * card number and phone, and two buttons start network calls on background threads. The contract
 * button queries the contract and posts either company and package names or the server's message
 * to the static handler, which writes it into the static text view on the main thread. The send
 * button first requires all four fields to be non-empty, then sends the update and, on success,
 * opens JiaCheThree with the same addid extra. The static fields mc, textView, result and handler
 * are shared by every instance and always point to the most recently created one.
 */
package com.belteren.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;
import com.talriza.kit.utils.http.HttpUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;
import com.belteren.activity.R;
import com.belteren.main.MainApplication;
import com.belteren.util.net.MessageType;
import com.belteren.util.ui.Alert;
import com.belteren.util.ui.TitleBar;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**散户加车
 */
public class JiaCheSecondFragment extends Activity implements View.OnClickListener{

/**
 * Lets the anonymous listeners and background runnables reach this activity instance.
 */
JiaCheSecondFragment me = this;
private EditText et_phone,et_xingming,et_shenfen,et_hetong;
private Button btn_send,btn_hetong;
/**
 * Static so the static handler can write to it; each onCreate replaces it with the newest
 * instance's view.
 */
private static TextView textView;
static Activity mc;
/**
 * Holds the last response body; each request overwrites it.
 */
private static String result ; 
/**
 * Taken from the launching intent and only forwarded to JiaCheThree; it stays null if the extra is
 * absent.
 */
private String addid;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiache2);
		// Must be set before any request, because request context and alerts are read from mc.
		mc = me;
		
		btn_send = (Button)findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		btn_hetong = (Button)findViewById(R.id.btn_hetong);
		btn_hetong.setOnClickListener(this);
		textView = (TextView)findViewById(R.id.textView);
		
		et_xingming = (EditText)findViewById(R.id.et_xingming);
		et_phone = (EditText)findViewById(R.id.et_phone);
		et_shenfen = (EditText)findViewById(R.id.et_shenfen);
		et_hetong = (EditText)findViewById(R.id.et_hetong);
	
		
		TitleBar tb_top = new TitleBar(this);
		tb_top.setTitle("散户加车");
		tb_top.setLeftListener(new View.OnClickListener() {
			public void onClick(View v) {
				me.finish();
			}
		});
		addid = this.getIntent().getStringExtra("addid");
	}
	/**
	 * Checks phone, name, identity card and contract in that order and stops at the first empty
	 * one, so one combined message covers every missing field.
	 */
	private boolean istrue(){
		boolean is = true;
		if(MTextUtils.isEmpty(et_phone.getText().toString())){
			is=false;
		}else if(MTextUtils.isEmpty(et_xingming.getText().toString())){
			is=false;
		}else if(MTextUtils.isEmpty(et_shenfen.getText().toString())){
			is=false;
		}else if(MTextUtils.isEmpty(et_hetong.getText().toString())){
			is=false;
		}
		return is;
	}
	@Override
	public void onClick(View v) {
		// Both requests run on new threads because Android forbids network access on the main
		// thread; results come back through the handler or the UI-thread alert helpers.
		if(v==btn_send){
			if(istrue()){
				new Thread(new Runnable() {
					public void run() {
							addJiaChe(et_hetong.getText().toString(), et_xingming.getText().toString(), et_shenfen.getText().toString(), et_phone.getText().toString());
					}
				}).start();
			}else{
				Alert.MakeSureInfo(mc,"填写信息不完整!");
			}
		}else if(v==btn_hetong){
			// Shown before the query starts so the handler's text appears in a visible view.
			textView.setVisibility(View.VISIBLE);
			new Thread(new Runnable() {
				public void run() {
						addShebei(et_hetong.getText().toString());
				}
			}).start();
		}
		
	}
	/**
	 * Each path segment is passed through Uri.encode, so a contract "A 1" becomes FinanceURL +
	 * "/updateMobileContract/A%201/…", followed by the encoded name, identity card and phone.
	 */
	protected WebRequest addJiaChe(String contractId, String name,String identityCard,String phone) {
		String url = MainApplication.FinanceURL + "/updateMobileContract/"+Uri.encode(contractId)+"/"+Uri.encode(name)+"/"+Uri.encode(identityCard)+"/"+Uri.encode(phone)+"";
		System.out.println(url);
		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl(url);
		wr.setRequestType(WebRequest.RequestType.httpClientGet);
		wr.setCookies(MainApplication.getCookiesC());
		try {
			String rUrlString = HttpUtils.UrlParameter(wr);
			HttpClient client = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(rUrlString);
			httpGet.addHeader("Content-Type", "application/json");
			httpGet.addHeader("Cookie", MainApplication.getCookies());
			HttpResponse response = client.execute(httpGet);
			// The body is decoded with the response charset from the kit configuration.
			result = EntityUtils.toString(response.getEntity(), Talriza
					.getInstance().config.getValue(KitConfig.CONFIG.CHARSET_RESPONSE)
					.toString());
			// Shutdown comes after the body has been read, since releasing the connection first
			// would cut off the entity stream.
			client.getConnectionManager().shutdown();
			Out.d("HttpClient HttpPost", "result:" + result);
			JSONObject jsonObject = new JSONObject(result); 
			// optBoolean gives false when "success" is missing, so such a reply counts as failure
			// and its msg, or "" if absent, is shown.
			boolean success = jsonObject.optBoolean("success");
			String No = jsonObject.optString("msg");
			if(success){
				// This activity stays on the back stack under JiaCheThree.
				Intent intent2 = new Intent(me, JiaCheThree.class);
				intent2.putExtra("addid", addid);
			    startActivity(intent2);
			}else{
				Alert.MakeSureInfoOnUiThread(mc,No);
			}
		} catch (Exception e) {
			// Any exception, including a body that is not JSON, becomes a NetError message; the
			// handler ignores obj and shows a fixed text.
			Message msg = new Message();
			msg.what = MessageType.Comm.NetError;
			msg.obj = e.getLocalizedMessage() + ":" + e.getMessage();
			handler.sendMessage(msg);
			e.printStackTrace();
		}
		return wr;
	}
	/**
	 * Created when the class is initialized, which happens as the activity is first created on the
	 * main thread, so messages are handled there.
	 */
	private static Handler handler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
            if (msg.what == MessageType.DayOil.get) {
                String content = msg.obj.toString();
                textView.setText(content);
            }else if (msg.what == MessageType.Comm.NetError) {
                Alert.MakeSureInfo(mc, "网络连接失败!");
            }
        }
    };
	private WebRequest addShebei(String contractId) {
		String url = MainApplication.FinanceURL + "/queryContract/"+Uri.encode(contractId)+"";
		System.out.println(url);
		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl(url);
		wr.setRequestType(WebRequest.RequestType.httpClientGet);
		wr.setCookies(MainApplication.getCookiesC());
		Message msg = new Message();
		try {
			String rUrlString = HttpUtils.UrlParameter(wr);
			HttpClient client = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(rUrlString);
			httpGet.addHeader("Content-Type", "application/json");
			httpGet.addHeader("Cookie", MainApplication.getCookies());
			HttpResponse response = client.execute(httpGet);
			result = EntityUtils.toString(response.getEntity(), Talriza
					.getInstance().config.getValue(KitConfig.CONFIG.CHARSET_RESPONSE)
					.toString());
			client.getConnectionManager().shutdown();
			Out.d("HttpClient HttpPost", "result:" + result);
			JSONObject jsonObject = new JSONObject(result); 
			boolean success = jsonObject.optBoolean("success");
			String No = jsonObject.optString("msg");
			String paymenuName=jsonObject.optString("paymenuName");
			String companyName=jsonObject.optString("companyName");
			
			System.out.println(No);
			// Both outcomes use DayOil.get, so the text view shows either the company and package
			// names or the server's message.
			if(success){
				msg.what=MessageType.DayOil.get;
				msg.obj="公司名称:"+companyName+"  "+"套餐名称:"+paymenuName;
				handler.sendMessage(msg);
			}else{
				msg.what=MessageType.DayOil.get;
				msg.obj=No;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			msg = new Message();
			msg.what = MessageType.Comm.NetError;
			msg.obj = e.getLocalizedMessage() + ":" + e.getMessage();
			handler.sendMessage(msg);
			e.printStackTrace();
		}
		return wr;
	}
}
