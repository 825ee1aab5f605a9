/*
 * Login screen that validates the typed credentials, optionally saves them in the "userInfo"
 * SharedPreferences, and sends them with an MD5-hashed password to the main login URL. Each HTTP
 * listener turns its WebPage into a Message for the handler, tagged Login, Loginc or NetError. A
 * successful main login stores the user and cookies, starts HoldSessionService, fires a second
 * login against the sub-system URL and opens MainActivity. CheckOut fills str_username and
 * str_password, which the handler later reads. The static dialog and progress bar are closed after
 * every handled message.
 */
package com.belteren.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.talriza.kit.Talriza;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.util.MCryptoUtils;
import com.talriza.kit.utils.util.Out;
import com.belteren.main.MainApplication;
import com.belteren.service.HoldSessionService;
import com.belteren.util.data.APPCONFIG;
import com.belteren.util.media.AlertShowType;
import com.belteren.util.myclass.AppUser;
import com.belteren.util.net.MessageType;
import com.belteren.util.ui.Alert;
import com.belteren.util.ui.MProgressDialog;
import com.belteren.util.ui.MyProgressBar;
import com.belteren.util.ui.MyTextUtils;
import com.belteren.util.ui.TopLayout;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_username, et_password; // 警号，密码
	private Button btn_login; // 登录
	private TextView tv_forget; // 忘记密码
	private TopLayout topLayout;
	private CheckBox rem_pw;
	private SharedPreferences sp;
	private String userNameValue, passwordValue;
	private static final String FILE_NAME = "saveUserNamePwd";
	/**
	 * Created and shown in onClick and dismissed by the handler; it stays null until the first
	 * valid click, hence the null check at the end of handleMessage.
	 */
	private static Dialog dialog;
	private String str_username, str_password;
	private static MyProgressBar pb_login;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// A NetError message skips all parsing but still falls through to the dialog and
			// progress-bar cleanup below.
			if (msg.what != MessageType.Comm.NetError) {
				if (msg.what == MessageType.Login.Login) {
					WebPage page = (WebPage) msg.obj;
					String str = page.getHtml();
					Log.d("loginActivity Login", "json:" + str);
					// Success is any response body containing the text "true", not a parsed JSON
					// field.
					if (str.contains("true")) {
						MainApplication.getInstance().setUser(new AppUser(str_username, str_password));
						new HoldSessionService();
						Intent its = new Intent(LoginActivity.this, HoldSessionService.class);
						startService(its);
						System.out.println("**************88"
								+ MainApplication.getInstance().getAppUser());

						MainApplication.setCookies(page.getCookies());

						// The sub-system login reuses the same credentials; its result comes back
						// later as a Loginc message, and a failure there only shows a warning
						// without undoing the main login.
						Talriza.getInstance().http
								.request(LoginC(str_username, str_password));
						Intent intent = new Intent(me, MainActivity.class);
						// The username extra is read again from the text field, not from the value
						// that was sent in the login request.
						str_username = et_username.getText().toString();
						intent.putExtra("username", str_username);
						me.startActivity(intent);
						me.overridePendingTransition(R.anim.new_dync_in_from_right, R.anim.new_dync_in_from_right);
						me.finish();
					} else {
						Alert.ShowInfo(me, "用户名或密码错误!",
								AlertShowType.Show_Worn_Short);
					}
				} else if (msg.what == MessageType.Login.Loginc) {
					WebPage page = (WebPage) msg.obj;
					String str = page.getHtml();
					// A passing reply stores its cookies separately from the main-login cookies
					// set through setCookies.
					if(str.contains("true")){
						Out.d("LoginActivity Loginc", "loginc true str:" + str);	
						MainApplication.setCookiesC(page.getCookies());
					}else {
						Out.w("LoginActivity Loginc", "loginc false str:"+str);
						Alert.ShowInfo(me, "子查询系统登陆失败,您可能无法进行某些操作",
								AlertShowType.Show_Worn_Short);
					}
					
				} else if (msg.what == MessageType.Login.Register) {
					WebPage page = (WebPage) msg.obj;
					String str = page.getHtml();
					// The raw reply is shown first; then its "orgTree" field is parsed, and a
					// JSONException is only printed, so a malformed body leaves the shown alert as
					// the only visible effect.
					Alert.ShowInfo(me, str, AlertShowType.Show_Worn_Short);
					try {
						JSONObject json = new JSONObject(str);
						System.out.println(json);
						JSONArray array = new JSONArray();

						JSONObject jsonnode = new JSONObject(json.get("orgTree")
								.toString());
						array.put(jsonnode);
						System.out.println(jsonnode);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if (dialog != null) { // 关闭
				dialog.dismiss();
			}
			// Runs for every message type, including NetError; it relies on onCreate having
			// assigned pb_login.
			pb_login.stop(false);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		topLayout = (TopLayout) findViewById(R.id.login_top);
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		TextPaint tx = btn_login.getPaint();
		tx.setFakeBoldText(true);
		pb_login = (MyProgressBar) findViewById(R.id.pb_login);
		InitView();
		// 获取已保存文件中的内容并显示
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		rem_pw = (CheckBox) findViewById(R.id.checkbox1);
		// Saved text is restored only when ISCHECK was true; the checkbox listener below writes
		// ISCHECK immediately on each toggle, while the name and password are written only in
		// onClick.
		if (sp.getBoolean("ISCHECK", false)) {
			rem_pw.setChecked(true);
			et_username.setText(sp.getString("USER_NAME", ""));
			et_password.setText(sp.getString("PASSWORD", ""));
		}
		rem_pw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (rem_pw.isChecked()) {
					System.out.println("记住密码已选中");
					sp.edit().putBoolean("ISCHECK", true).commit();
				} else {
					System.out.println("记住密码没有选中");
					sp.edit().putBoolean("ISCHECK", false).commit();
				}
			}
		});
	}

	private void InitView() {
		SetTopTitle topTitle = new SetTopTitle();
		topLayout.SetTopTextView(topTitle).setTopTitle();
		btn_login.setOnClickListener(this);

	}

	class SetTopTitle implements TopLayout.SetTextView {
		@Override
		public void SetText(TextView tv) {
			tv.setText("登录");
		}
	}

	private WebRequest HttpLogin(String name, String pass) {
		String url = APPCONFIG.MainUrl.getURLBase() + "/mlogin";
		WebRequest wr = new WebRequest();
		wr.setContext(this);
		wr.setUrl(url);
		wr.setRequestType(WebRequest.RequestType.httpClientGet);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("userName", name);
		// Only the lower-case MD5 of the password is sent, as the md5passwd parameter of a GET
		// request.
		param.put("md5passwd", MCryptoUtils.md5Low(pass));
		wr.setParam(param);
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("mobile-phone", "13000000000");
		wr.setHeader(headers);
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				// A status of -1 is treated as a network failure; any other status goes to the
				// Login branch, and the page is attached in both cases.
				if (page.getStatus() != -1) {
					msg.what = MessageType.Login.Login;
				} else {
					msg.what = MessageType.Comm.NetError;
				}
				msg.obj = page;
				handler.sendMessage(msg);
			}
		});
		return wr;
	}

	private WebRequest LoginC(String name, String pass) {
		String url = APPCONFIG.SubLogin.getURLC();
		WebRequest wr = new WebRequest();
		wr.setContext(this);
		wr.setUrl(url);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("username", name);
		param.put("password", MCryptoUtils.md5Low(pass));
		// Adds a sysType parameter taken from MainApplication, which the main login request does
		// not send.
		param.put("sysType", MainApplication.getSysType());
		wr.setParam(param);
		wr.setRequestType(WebRequest.RequestType.httpClientGet);
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				if (page.getStatus() != -1) {
					msg.what = MessageType.Login.Loginc;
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
	 * Checks both fields before returning, so an empty name and a short password show their errors
	 * at the same time; for example, a password "abc" of length 3 gets the password_e2 error and
	 * the method returns false.
	 */
	protected boolean CheckOut() {
		boolean flag = true;
		// These assignments are what HttpLogin and the handler's success branch read, so they must
		// run before the request is sent.
		str_username = et_username.getText().toString();
		str_password = et_password.getText().toString();
		Drawable Eicon = getResources().getDrawable(R.drawable.login_password);
		Eicon.setBounds(0, 0, Eicon.getIntrinsicWidth(), Eicon.getIntrinsicHeight());
		if (MyTextUtils.isEmpty(str_username)) {
			flag = false;
			et_username.setError(getString(R.string.username_e), Eicon);
		}
		if (MyTextUtils.isEmpty(str_password)) {
			flag = false;
			et_password.setError(getString(R.string.password_e), Eicon);
		} else if (str_password.length() < 4) {
			flag = false;
			et_password.setError(getString(R.string.password_e2), Eicon);
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		if (v == btn_login) {
			userNameValue = et_username.getText().toString();
			passwordValue = et_password.getText().toString();
			// A username containing "鲁" always has its name and password saved, whatever the
			// remember checkbox says; otherwise they are saved only when the box is checked.
			if (userNameValue.indexOf("鲁") != -1) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("USER_NAME", userNameValue);
				editor.putString("PASSWORD", passwordValue);
				editor.commit();
			} else if (rem_pw.isChecked()) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("USER_NAME", userNameValue);
				editor.putString("PASSWORD", passwordValue);
				editor.commit();
			}
			// The request is sent only after validation passes; the dialog shown here is dismissed
			// by the handler once any reply or network-error message arrives.
			if (CheckOut()) {
				dialog = MProgressDialog.CreateDialog(me,
						"数据加载中...");
				dialog.show();
				Talriza.getInstance().http
						.request(HttpLogin(str_username, str_password));
			}
		}

	}

}
