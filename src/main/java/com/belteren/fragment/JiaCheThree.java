/*
 * Final step of adding a vehicle: a single button sends a commit request for the addid received
 * from the previous step, on a background thread. The server's msg is then shown in an alert on
 * the UI thread, and a network or parsing failure shows a fixed failure alert instead.
 */
package com.belteren.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;
import com.talriza.kit.utils.http.HttpUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.util.Out;
import com.belteren.activity.R;
import com.belteren.main.MainApplication;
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
public class JiaCheThree extends Activity implements View.OnClickListener{

	JiaCheThree me = this;
	private Button btn_send;
	static Activity mc;
	private static String result ; 
	/**
	 * Read from the launching intent in onCreate; it is null if the extra was not supplied.
	 */
	private String addid;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.jiache3);
			btn_send = (Button)findViewById(R.id.btn_send);
			btn_send.setOnClickListener(this);
			addid = this.getIntent().getStringExtra("addid");
			System.out.println("1111111"+addid);
			TitleBar tb_top = new TitleBar(this);
			tb_top.setTitle("加车");
			tb_top.setLeftListener(new View.OnClickListener() {
				public void onClick(View v) {
					me.finish();
				}
			});
		}
		@Override
		public void onClick(View v) {
			// Runs on a new thread because network calls are not allowed on the main thread.
			if(v==btn_send){
					new Thread(new Runnable() {
						public void run() {
								addjiache(addid);
						}
					}).start();
			}
			
		}
		private WebRequest addjiache(String addid) {
			// addid is appended without encoding, so "42" gives FinanceURL + "/commit/42"; a null
			// addid becomes the text "null".
			String url = MainApplication.FinanceURL + "/commit/"+addid+"";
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
				result = EntityUtils.toString(response.getEntity(), Talriza
						.getInstance().config.getValue(KitConfig.CONFIG.CHARSET_RESPONSE)
						.toString());
				// Called only after the body has been read, because shutting down releases the
				// connection the entity is read from.
				client.getConnectionManager().shutdown();
				Out.d("HttpClient HttpPost", "result:" + result);
				 JSONObject jsonObject = new JSONObject(result); 
				boolean success = jsonObject.optBoolean("success");
				String No = jsonObject.optString("msg");
				System.out.println(No);
				// Both branches show the server's msg, so the user tells success from failure only
				// by that text.
				if(success){
					Alert.MakeSureInfoOnUiThread(me,No);
				}else{
					Alert.MakeSureInfoOnUiThread(me,No);
				}
			} catch (Exception e) {
				// Also reached when the body is not valid JSON, not only when the connection
				// fails.
				Alert.MakeSureInfoOnUiThread(me, "网络连接失败!");
				e.printStackTrace();
			}
			return wr;
		}
	}
