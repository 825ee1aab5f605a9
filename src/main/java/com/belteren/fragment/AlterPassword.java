/*
 * Lets the user change their password from two entry fields. On click, the fields are checked for
 * being non-empty and the department type is checked. A background thread then compares the two
 * entries and, if they match, sends a blocking GET request whose path carries the hashed saved
 * password and the hashed new one. The server's plain-text reply decides which alert is posted to
 * the UI thread. The static `mc` is set in `onCreate` and used by every later step, so `onCreate`
 * must run before any click.
 */
package com.belteren.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;
import com.talriza.kit.utils.http.HttpUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.util.MCryptoUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;
import com.belteren.activity.R;
import com.belteren.activity.SavedLogin;
import com.belteren.main.MainApplication;
import com.belteren.util.data.APPCONFIG;
import com.belteren.util.ui.Alert;
import com.belteren.util.ui.TitleBar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class AlterPassword extends BaseFragment implements View.OnClickListener

{
	private EditText et_password,et_passwordtwo;
	private Button btn_send;
	AlterPassword me = this;
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Holds the hosting Activity in static `mc`, which the worker thread and `alterpassword`
		// later use to build `SavedLogin` and to show alerts.
		mc = me.getActivity();
	}
	@Override 
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) 
	{ 
	    View view = inflater.inflate(R.layout.alter_password, container,false);
	    initView(view);
		return view;
	}
	/**
	 * Returns false when either field is empty. Whether the two entries are equal is checked later
	 * on the worker thread, not here.
	 */
	private boolean istrue()
	{
		boolean is = true;
		if(MTextUtils.isEmpty(et_password.getText().toString()))
			is = false;
		else if(MTextUtils.isEmpty(et_passwordtwo.getText().toString()))
			is = false; 
			
		return is;
	}
	private void initView(View v)
	{
		 TitleBar tb_top = new TitleBar(v);
		 tb_top.setTitle("密码修改");
		 et_password= (EditText) v.findViewById(R.id.et_password);
		 et_passwordtwo = (EditText) v.findViewById(R.id.et_passwordtwo);
		 btn_send = (Button)v.findViewById(R.id.btn_send);
		 btn_send.setOnClickListener(this);
		 
	}
	@Override
	public void onClick(View v) {
		// This is read before the clicked view is checked, so `getUserDept()` must be non-null for
		// any click to be handled.
		String type = MainApplication.getUserDept().getDeptType();
		if(v == btn_send)
		{
			
			// Only department type "4" may send the request. Every other type gets an alert and no
			// network call.
			if(type.equals("4"))
			{
				if(istrue())
				{
					// The request is made on a new thread because `alterpassword` blocks on HTTP.
					// For that reason, alerts raised from it use the OnUiThread variant.
					new Thread(new Runnable()
					{

						@Override
						public void run()
						{
							String password = et_password.getText().toString();
							String passwordtwo = et_passwordtwo.getText().toString();
							SavedLogin savedLogin = new SavedLogin(mc);
							
							
								// The old password is taken from the saved login, not typed by the
								// user, so it must match what the server last accepted.
								String oldpassword= savedLogin.getPassword();
								
							
							// If the entries are "abc" and "abc", the request goes out. If they
							// are "abc" and "abd", only an alert is shown and nothing is sent.
							if(password.equals(passwordtwo))
							{
								
								alterpassword(oldpassword,password);
								
							}else
								Alert.MakeSureInfoOnUiThread(mc, "两次密码不一致");
						}
					}).start();
					
				}else
					Alert.MakeSureInfo(mc, "密码不能为空");
			}else
				Alert.MakeSureInfo(mc, "此账号不是单车账号");
		}
	}
	 static Dialog dialog;
	//修改密码
	static Activity mc;
	/**
	 * Runs on the caller's thread and blocks until the reply is read. The `WebRequest` only
	 * supplies the final URL through `HttpUtils.UrlParameter`, and it is returned after the call
	 * has finished.
	 */
	private WebRequest alterpassword(String oldpassword,String password)
	{
		
		// Both passwords go through `MCryptoUtils.md5Low` and become path segments, giving
		// `.../user-svc/changePasswd/<old>/<new>`.
		String url = APPCONFIG.MainUrl.getURL_rest() +"/user-svc/changePasswd/"+ MCryptoUtils.md5Low(oldpassword)+"/"+MCryptoUtils.md5Low(password);
		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl(url);
		wr.setRequestType(WebRequest.RequestType.httpClientGet);
		wr.setCookies(MainApplication.getCookiesC());
		
		try
		{
				String rUrlString =HttpUtils.UrlParameter(wr);
				HttpClient client = new DefaultHttpClient();
				HttpGet httpGet=new HttpGet(rUrlString);
		
				httpGet.addHeader("Content-Type","application/json");
				httpGet.addHeader("Cookie", MainApplication.getCookies());
				HttpResponse response = client.execute(httpGet);
			
				HttpEntity entity = response.getEntity();
				
				// The body is decoded with the `CHARSET_RESPONSE` charset from the Talriza config.
				// The connection manager is shut down only after the body has been read.
				String result = EntityUtils.toString(entity, Talriza.getInstance().config.getValue(KitConfig.CONFIG.CHARSET_RESPONSE).toString());
				client.getConnectionManager().shutdown();
				Out.d("HttpClient HttpPost", "result:" + result);
				
				// Success requires the body to equal the expected text exactly. Any other body,
				// even one differing only by whitespace, shows the generic error alert.
				if(result.equals("操作成功"))
				{
					Alert.MakeSureInfoOnUiThread(mc, "密码修改成功");
				}else
					Alert.MakeSureInfoOnUiThread(mc, "错误");
		}catch(Exception e)
		{
			// Any exception, from executing the request or from reading the body, ends here with
			// the connection-failure alert.
			Alert.MakeSureInfoOnUiThread(mc, "网络连接失败!");
			e.printStackTrace();
		}
		return wr;
	}
}
