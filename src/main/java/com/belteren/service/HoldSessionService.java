/*
 * Keeps two server sessions alive by sending heartbeats. onStart captures the logged-in user from
 * the application and schedules a daemon Timer that posts, every 120 seconds, to the main
 * heartbeat with the main cookie and to the sub heartbeat with the second cookie. It stops the
 * service if no user is set. Each builder posts synchronously and then returns a WebRequest for
 * the Talriza client. reLogin and reLoginC send one beat on demand. MyHandler saves returned
 * cookies into MainApplication and runs a one-shot OnLoginListener. Most state is static and
 * shared through me, the latest created instance.
 */
package com.belteren.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;
import com.talriza.kit.utils.http.HttpUtils;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.util.Out;
import com.belteren.main.MainApplication;
import com.belteren.util.data.APPCONFIG;
import com.belteren.util.myclass.AppUser;
import com.belteren.util.net.MessageType;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HoldSessionService extends Service {

	String returnStr;

	public interface OnLoginListener {
		public void onDo();
	}

	private static HoldSessionService me;

	/**
	 * Returns me once onCreate or onStart has set it; before that it constructs an instance
	 * outside the service lifecycle.
	 */
	public static HoldSessionService getSingle() {
		if (me == null) {
			me = new HoldSessionService();
		}
		return me;
	}

	/**
	 * Assigned in onStart; the builders' catch blocks post their errors here.
	 */
	private static Handler hander;

	private Timer timer = null;

	// Periodic heartbeat to keep both sessions alive
	private TimerTask task = new TimerTask() {
		// Runs on the Timer thread, so both blocking posts happen off the UI thread.
		public void run() {
			if (user != null) {
				Talriza.getInstance().http.request(Logining());
				Talriza.getInstance().http.request(LoginC());
			} else {
				// Stopping through an explicit intent leads to onDestroy, which cancels this
				// timer.
				Intent holdit = new Intent(HoldSessionService.this,
						HoldSessionService.class);
				stopService(holdit);
				Out.e("HoldSessionService error", "user is null?" + (user == null));
			}
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Refreshed on every onStart; until then, reLogin and reLoginC only log.
	 */
	static AppUser user;

	@Override
	public void onStart(Intent intent, int startId) {
		Out.d("HoldSessionService", " onStart");
		me = this;
		Out.d("HoldSessionService",
				"Service user is:"
						+ MainApplication.getInstance().getAppUser());
		user = ((MainApplication) me.getApplication()).getAppUser();
		hander = new MyHandler();
		// The null check stops repeated onStart calls from scheduling the same task twice, since a
		// TimerTask may be scheduled only once.
		if (timer == null) {
			timer = new Timer(true);
			// The daemon timer uses a delay and a period of 120 * 1000 = 120000 ms, so the first
			// beat comes two minutes after start.
			timer.schedule(task, 120 * 1000, 120 * 1000);
		}
	}

	/**
	 * Static, so whichever listener was set last fires on the next handled message.
	 */
	private static OnLoginListener logindo = null;

	private static WebRequest LoginC() {
		String url = MainApplication.SubChangeBaseURL + "/rest/keeps/heartbeat";

		WebRequest wr = new WebRequest();
		wr.setContext(me);
		wr.setUrl(url);
		wr.setRequestType(WebRequest.RequestType.httpClientGet);
		try {
			String rUrlString = HttpUtils.UrlParameter(wr);
			HttpClient client = new DefaultHttpClient();
			// 新建一个Post传输
			HttpPost httppost = new HttpPost(rUrlString);
			// 给字符集
			httppost.addHeader("Content-Type",
					"application/json");
			// 获取HttpResponse实例
			httppost.addHeader("Cookie", MainApplication.getCookiesC());
			// Blocks until the server answers. The result is only logged.
			HttpResponse httpResp = client.execute(httppost);

			String result = EntityUtils.toString(httpResp.getEntity(),
					Talriza.getInstance().config.getValue(
							KitConfig.CONFIG.CHARSET_RESPONSE).toString());
			// Releases the client's connections; it is skipped when an earlier step throws.
			client.getConnectionManager().shutdown();
			Out.d("HttpClient HttpPost", "result:" + result);
		} catch (Exception e) {
			// Any failure, including a bad URL or network error, becomes a message whose text is
			// "localized:message".
			Message msgE = new Message();
			msgE.what = MessageType.Cameras.getVideoError;
			msgE.obj = e.getLocalizedMessage() + ":" + e.getMessage();
			hander.sendMessage(msgE);
			e.printStackTrace();
		}

		return wr;
	}

	private static WebRequest Logining() {
		// Same flow as LoginC, but with the APPCONFIG rest base and the main cookie from
		// getCookies.
		String url = APPCONFIG.MainUrl.getURL_rest() + "/user-svc/heartbeat";

		WebRequest wr = new WebRequest();
		wr.setContext(me);
		wr.setUrl(url);
		wr.setRequestType(WebRequest.RequestType.httpClientGet);
		try {
			String rUrlString = HttpUtils.UrlParameter(wr);
			HttpClient client = new DefaultHttpClient();
			// 新建一个Post传输
			HttpPost httppost = new HttpPost(rUrlString);
			// 给字符集
			httppost.addHeader("Content-Type",
					"application/json");
			// 获取HttpResponse实例
			httppost.addHeader("Cookie", MainApplication.getCookies());
			HttpResponse httpResp = client.execute(httppost);

			String result = EntityUtils.toString(httpResp.getEntity(),
					Talriza.getInstance().config.getValue(
							KitConfig.CONFIG.CHARSET_RESPONSE).toString());
			client.getConnectionManager().shutdown();
			Out.d("HttpClient HttpPost", "result:" + result);
		} catch (Exception e) {
			Message msgE = new Message();
			msgE.what = MessageType.Cameras.getVideoError;
			msgE.obj = e.getLocalizedMessage() + ":" + e.getMessage();
			hander.sendMessage(msgE);
			e.printStackTrace();
		}

		return wr;
	}

	static class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			// A failed beat (-61) carries its error text instead of a page.
			WebPage page = msg.obj instanceof WebPage ? (WebPage) msg.obj : new WebPage(msg.what, String.valueOf(msg.obj), "");
			String str = page.getHtml();
			// Only the Login and Loginc codes update cookies; any other code falls through to the
			// listener step.
			if (msg.what == MessageType.Login.Login) {
				Log.d("loginActivity", "json:" + str);

				// A reply that contains "true" anywhere counts as success, and the stored cookie
				// is replaced with the page's cookies.
				if (str.contains("true")) {
					MainApplication.setCookies(page.getCookies());
				} else {
					Out.w("HoldSessionService", "login false");
				}
			} else if (msg.what == MessageType.Login.Loginc) {
				if (str.contains("true")) {
					MainApplication.setCookiesC(page.getCookies());
				} else {
					Out.w("HoldSessionService", "loginc false");
				}
			}
			// Fires after any message, whether it succeeded or not, and is cleared so that each
			// listener runs at most once.
			if (logindo != null) {
				logindo.onDo();
				logindo = null;
			}
		}
	}

	public static void reLogin() {

		if (user != null) {
			Talriza.getInstance().http.request(Logining());
		} else {
			Out.e("HoldSessionService error", "user is null?" + (user == null));
		}

	}

	public static void reLoginC() {
		if (user != null) {
			Talriza.getInstance().http.request(LoginC());
		} else {
			Out.e("HoldSessionService error", "user is null?" + (user == null));
		}

	}

	@Override
	public void onDestroy() {
		// timer stays null if onStart never ran.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onCreate() {
		// Set before super.onCreate so the static builders have a context as early as possible.
		me = this;
		super.onCreate();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Out.d("s", "onUnbind");
		return super.onUnbind(intent);
	}

	public OnLoginListener getLogindo() {
		return logindo;
	}

	public void setLogindo(OnLoginListener logindos) {
		HoldSessionService.logindo = logindos;
	}

}
