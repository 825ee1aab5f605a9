/*
 * Hosts a slide-out menu whose buttons swap fragments into one content area, open the map screen,
 * or expand and collapse five menu sections. onCreate binds the views, shows the app version and a
 * greeting built from the "username" extra, and places a DeptFragment first. It then starts a
 * worker thread that posts the account name to a remote endpoint. Network failures go through a
 * static Handler that alerts on the instance held in the static field me. placeView is the one
 * path for every fragment swap, and the back key needs two presses within two seconds to exit.
 */
package com.belteren.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;
import com.talriza.kit.utils.http.HttpUtils;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.BaseFragmentActivity;
import com.belteren.fragment.AlterPassword;
import com.belteren.fragment.BangZhuFragment;
import com.belteren.fragment.BaseFragment;
import com.belteren.fragment.CamerasFragment;
import com.belteren.fragment.CarInfoFragment;
import com.belteren.fragment.DayFragment;
import com.belteren.fragment.DayOilFragment;
import com.belteren.fragment.DeptFragment;
import com.belteren.fragment.EndYunDanFragment;
import com.belteren.fragment.FaBuCheYuanFragment;
import com.belteren.fragment.ImgSearchFragment;
import com.belteren.fragment.LocationsFragment;
import com.belteren.fragment.MonthFragment;
import com.belteren.fragment.OverSpeedFragment;
import com.belteren.fragment.SanhuFragment;
import com.belteren.fragment.SendMsgFragment;
import com.belteren.fragment.StopFragment;
import com.belteren.fragment.TiredFragment;
import com.belteren.fragment.UserInfoFragment;
import com.belteren.fragment.VideoFragment;
import com.belteren.fragment.weizhangChaFragment;
import com.belteren.fragment.weizhangJiaFragment;
import com.belteren.main.MainApplication;
import com.belteren.util.net.MessageType;
import com.belteren.util.ui.Alert;
import com.belteren.util.ui.SlideHolder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MainActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Points at the newest instance once onCreate runs; the static handler, getzhanghao and
	 * onClick all reach the activity through it.
	 */
	public static MainActivity me;
	/**
	 * Cache returned by getInstence, refreshed whenever it no longer matches me.
	 */
	private static MainActivity MainActivityMe = null;
	/**
	 * Response body of the last getzhanghao call, written from the worker thread.
	 */
	private static String result;
	SlideHolder mSlideHolder;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; starting at 0 means
	 * the first press always shows the toast.
	 */
	private long exitTime = 0;
	/*------------------------------------侧滑菜单*/
	private LinearLayout ll_locationinfo;
	private LinearLayout ll_carinfo;
	private LinearLayout ll_chatinfo;
	private LinearLayout ll_moreinfo;
	private LinearLayout ll_banzhuinfo;
	private RelativeLayout rl_locationinfo;
	private RelativeLayout rl_carinfo;
	private RelativeLayout rl_chatinfo;
	private RelativeLayout rl_moreinfo;
	private RelativeLayout rl_bangzhu;
	/**
	 * One flag per collapsible section, choosing which arrow image the next header click draws;
	 * all start false while the sections start hidden.
	 */
	private boolean showTag, showTag2, showTag3, showTag4,showTag5;
	/*-------------------------------------------信息按钮*/
	private Button btn_location;
	private Button btn_infomation;
	private Button btn_camera;
	private Button btn_videos;
	private Button btn_imgs;
	private Button btn_path;
	private Button btn_addcar;
	private Button btn_sendmsg;
	private Button btn_fabucheyuan;
	private Button btn_password;
	private Button btn_day;
	private Button btn_month;
	private Button btn_overspeed;
	private Button btn_tired;
	private Button btn_users;
	private Button btn_caozuoshuoming;
	private Button btn_weizhangjiache;
	private Button btn_weizhangchaxun;
	private Button btn_stop;
	private Button btn_day_oil;
	private Button btn_userinfo;
	private Button btn_endyundan;
	/*--------------------------------------------图片*/
	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
	private ImageView image4;
	private ImageView image5;
	private TextView text;
	private String localVersion;
	/*--------------------------------------------人员信息*/
	private TextView tv_name;
	private String name;
	private TextView tv_infolocation;
	private TextView tv_infocar;
	private TextView tv_infochaxun;
	private TextView tv_mores;
	private TextView tv_bangzhu;
	/**
	 * Handler() binds to the looper of the thread that initializes this class, so messages posted
	 * from getzhanghao's worker thread are handled there rather than on the worker.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The GetLocation branch only logs the page HTML; the NetError branch shows a fixed
			// message and ignores msg.obj.
			if (msg.what == MessageType.Location.GetLocation) {
				WebPage webPage = (WebPage) msg.obj;
				String content = webPage.getHtml();
				System.out.println("2222222"+content);
				Log.d("MapActivity GetLocation", content);
			} else if (msg.what == MessageType.Comm.NetError) {
				Alert.MakeSureInfo(me, "网络连接失败!");
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// A failed version lookup is caught so the screen still builds; localVersion stays null
		// and the label then reads "null" through string concatenation.
		try {
			localVersion = getVersionName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		text = (TextView) findViewById(R.id.text1);
		text.setText("当前版本号：" + localVersion);
		// Assigned before the worker thread starts, because getzhanghao and the handler both read
		// me.
		me = this;
		/*----------------------------------------大块信息*/
		ll_locationinfo = (LinearLayout) findViewById(R.id.ll_locationinfo);
		ll_locationinfo.setVisibility(View.GONE);
		ll_chatinfo = (LinearLayout) findViewById(R.id.ll_chatinfo);
		ll_chatinfo.setVisibility(View.GONE);
		ll_carinfo = (LinearLayout) findViewById(R.id.ll_carinfo);
		ll_carinfo.setVisibility(View.GONE);
		ll_moreinfo = (LinearLayout) findViewById(R.id.ll_moreinfo);
		ll_moreinfo.setVisibility(View.GONE);
		ll_banzhuinfo = (LinearLayout) findViewById(R.id.ll_banzhuinfo);
		ll_banzhuinfo.setVisibility(View.GONE);
		rl_locationinfo = (RelativeLayout) findViewById(R.id.rl_locationinfo);
		rl_chatinfo = (RelativeLayout) findViewById(R.id.rl_chatinfo);
		rl_carinfo = (RelativeLayout) findViewById(R.id.rl_carinfo);
		rl_moreinfo = (RelativeLayout) findViewById(R.id.rl_moreinfo);
		rl_bangzhu=(RelativeLayout)findViewById(R.id.rl_bangzhu);
		rl_locationinfo.setOnClickListener(this);
		rl_chatinfo.setOnClickListener(this);
		rl_carinfo.setOnClickListener(this);
		rl_moreinfo.setOnClickListener(this);
		rl_bangzhu.setOnClickListener(this);
		tv_name=(TextView)findViewById(R.id.tv_name);
		// If the extra is absent, name is null, so the greeting shows "null" and the request URL
		// contains "null".
		name=this.getIntent().getStringExtra("username");
		tv_name.setText(name+"："+"您好");
		tv_infolocation=(TextView)findViewById(R.id.tv_infolocation);
		tv_infocar=(TextView)findViewById(R.id.tv_infocar);
		tv_mores=(TextView)findViewById(R.id.tv_mores);
		tv_infochaxun=(TextView)findViewById(R.id.tv_infochaxun);
		tv_bangzhu=(TextView)findViewById(R.id.tv_bangzhu);
		// Must be bound before placeView at the end of onCreate, because that call toggles the
		// slide holder.
		mSlideHolder = (SlideHolder) findViewById(R.id.slideHolder);
		btn_location = (Button) findViewById(R.id.btn_location);
		btn_location.setOnClickListener(this);
		btn_addcar = (Button) findViewById(R.id.btn_addcar);
		btn_addcar.setOnClickListener(this);
		btn_path = (Button) findViewById(R.id.btn_path);
		btn_path.setOnClickListener(this);
		btn_videos = (Button) findViewById(R.id.btn_videos);
		btn_videos.setOnClickListener(this);
		btn_infomation = (Button) findViewById(R.id.btn_infomation);
		btn_camera = (Button) findViewById(R.id.btn_camera);
		btn_sendmsg = (Button) findViewById(R.id.btn_sendmsg);
		btn_fabucheyuan = (Button) findViewById(R.id.btn_fabucheyuan);
		btn_password = (Button) findViewById(R.id.btn_password);
		btn_caozuoshuoming = (Button) findViewById(R.id.btn_caozuoshuoming);
		btn_weizhangjiache = (Button) findViewById(R.id.btn_weizhangjiache);
		btn_weizhangchaxun = (Button) findViewById(R.id.btn_weizhangchaxun);
		btn_users = (Button) findViewById(R.id.btn_users);
		btn_users.setOnClickListener(this);
		btn_imgs = (Button) findViewById(R.id.btn_imgs);
		btn_imgs.setOnClickListener(this);
		btn_infomation.setOnClickListener(this);
		btn_sendmsg.setOnClickListener(this);
		btn_fabucheyuan.setOnClickListener(this);
		btn_camera.setOnClickListener(this);
		btn_password.setOnClickListener(this);
		btn_caozuoshuoming.setOnClickListener(this);
		btn_weizhangjiache.setOnClickListener(this);
		btn_weizhangchaxun.setOnClickListener(this);
		btn_day = (Button) findViewById(R.id.btn_day);
		btn_month = (Button) findViewById(R.id.btn_month);
		btn_overspeed = (Button) findViewById(R.id.btn_overspeed);
		btn_tired = (Button) findViewById(R.id.btn_tired);
		btn_day.setOnClickListener(this);
		btn_month.setOnClickListener(this);
		btn_overspeed.setOnClickListener(this);
		btn_tired.setOnClickListener(this);
		btn_stop = (Button) findViewById(R.id.btn_stop);
		btn_stop.setOnClickListener(this);
		btn_day_oil = (Button) findViewById(R.id.btn_day_oil);
		btn_day_oil.setOnClickListener(this);
		btn_userinfo = (Button) findViewById(R.id.btn_userinfo);
		btn_userinfo.setOnClickListener(this);
		btn_endyundan = (Button) findViewById(R.id.btn_endyundan);
		btn_endyundan.setOnClickListener(this);
		/*-----------------------------------------图片*/
		image1 = (ImageView) findViewById(R.id.image2);
		image2 = (ImageView) findViewById(R.id.image4);
		image3 = (ImageView) findViewById(R.id.image6);
		image4 = (ImageView) findViewById(R.id.image8);
		image5 = (ImageView) findViewById(R.id.image9);
		// Shows DeptFragment as the starting content and, since istoggle is true, toggles the
		// slide holder once at startup.
		placeView(new DeptFragment(), true);
		// Called last so name has already been read from the intent.
		cunchu();
	}
	/**
	 * Runs getzhanghao on a new thread because it performs a blocking HTTP post; the WebRequest it
	 * returns is discarded.
	 */
	private void cunchu() {
		new Thread(new Runnable() {
			public void run() {
				getzhanghao(name);
			}
		}).start();
		
	}	
	/**
	 * Builds WeiZhangURL + "/login/nums/" + loginName + ".html", lets HttpUtils.UrlParameter turn
	 * the configured WebRequest into the final URL, posts it with a JSON content type and a cookie
	 * header, and decodes the body with the kit's configured response charset into result. It
	 * returns wr whether or not the post succeeds.
	 */
	protected WebRequest getzhanghao(String loginName) {
		String url = MainApplication.WeiZhangURL + "/login/nums/" + loginName + ".html";
		System.out.println(""+url);
		WebRequest wr = new WebRequest();
		// Reads me, so this relies on onCreate having assigned it first.
		wr.setContext(me);
		wr.setUrl(url);
		wr.setRequestType(WebRequest.RequestType.httpClientPost);
		wr.setCookies(MainApplication.getCookiesC());
		try {
			// The request object takes cookies from getCookiesC, while the raw post below sends
			// the header from getCookies.
			String rUrlString = HttpUtils.UrlParameter(wr);
			
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(rUrlString);
			httpPost.addHeader("Content-Type", "application/json");
			httpPost.addHeader("Cookie", MainApplication.getCookies());
			HttpResponse response = client.execute(httpPost);
			result = EntityUtils.toString(response.getEntity(), Talriza
					.getInstance().config.getValue(
							KitConfig.CONFIG.CHARSET_RESPONSE).toString());
			// Reached only after the body has been read; on an exception the client is not shut
			// down here.
			client.getConnectionManager().shutdown();
			System.out.println("((((((((((((" + result);
		} catch (Exception e) {
			// Failures are posted to the static handler so the alert is raised on the handler's
			// looper, not on the worker thread.
			Message msgE = new Message();
			msgE.what = MessageType.Comm.NetError;
			msgE.obj = e.getLocalizedMessage() + ":" + e.getMessage();
            handler.sendMessage(msgE);
			e.printStackTrace();
		}
		return wr;
		
	}
	
	/**
	 * Reads this package's versionName from PackageManager; getPackageInfo can throw
	 * NameNotFoundException, hence the throws clause.
	 */
	private String getVersionName() throws Exception
    {
        //获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        //getPackageName()是你当前类的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
        return packInfo.versionName;
    }
	
	/**
	 * Double-press exit: with exitTime 0, a press at t=10000 gives a gap above 2000, so it shows
	 * the toast and stores 10000. A second press at 11500 (gap 1500) finishes and exits the
	 * process, while one at 12500 shows the toast again. Back presses always return true; other
	 * keys go to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/**
	 * Returns the current me, swapping the cached reference when the activity has been recreated.
	 */
	public static MainActivity getInstence() {
		if (MainActivityMe != me) {// 主界面重建后换成新的
			MainActivityMe = me;
		}
		return MainActivityMe;
	}

	/**
	 * Replaces whatever fills rl_main with bf under tag "0" and adds the swap to the back stack.
	 * With istoggle true it then flips the slide holder, so picking a menu entry also moves the
	 * menu.
	 */
	public void placeView(BaseFragment bf, boolean istoggle) {
		String tag = "0";
		getSupportFragmentManager().findFragmentByTag(tag);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		
		ft.replace(R.id.rl_main, bf, tag);
		ft.setTransition(R.anim.new_dync_in_from_right);
		ft.addToBackStack(null);
		ft.commit();
		if (istoggle) {
			mSlideHolder.toggle();
		}
	}

	/**
	 * Flips the slide holder without changing the content fragment.
	 */
	public void toggle() {
		mSlideHolder.toggle();
	}

	/**
	 * Single-argument form, which always toggles the slide holder.
	 */
	public void placeView(BaseFragment bf) {
		placeView(bf, true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	/**
	 * isShown is true only if the view and all its ancestors are visible, so a view inside a
	 * hidden parent is set VISIBLE rather than GONE.
	 */
	private void toView(View v) {
		if (v.isShown()) {
			v.setVisibility(View.GONE);
		} else {
			v.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Matches the clicked view by identity against the stored fields, and each content button
	 * creates a new fragment instance on every click.
	 */
	@Override
	public void onClick(View v) {
		// Opens MapActivity directly instead of a fragment, passing the user name, type "point"
		// and a title.
		if (v == btn_location) {
			Intent intent = new Intent();
			intent.setClass(me, MapActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("type", "point");
			intent.putExtra("biaoti", "当前位置");
			me.startActivity(intent);
		} else if (v == btn_path) {
			placeView(new LocationsFragment());
		} else if (v == btn_infomation) {
			placeView(new CarInfoFragment());
		} else if (v == btn_camera) {
			placeView(new CamerasFragment());
		} else if (v == btn_addcar) {
			placeView(new SanhuFragment());
		} else if (v == btn_sendmsg) {
			placeView(new SendMsgFragment());
		} else if (v == btn_fabucheyuan) {
			placeView(new FaBuCheYuanFragment());
		} else if (v == btn_password) {
			placeView(new AlterPassword());
		} else if (v == btn_users) {
			placeView(new DeptFragment());
		} else if (v == btn_imgs) {
			placeView(new ImgSearchFragment());
		} else if (v == btn_day) {
			placeView(new DayFragment());
		} else if (v == btn_month) {
			placeView(new MonthFragment());
		} else if (v == btn_tired) {
			placeView(new TiredFragment());
		} else if (v == btn_overspeed) {
			placeView(new OverSpeedFragment());
		} else if (v == btn_videos) {
			placeView(new VideoFragment());
		} else if (v == btn_caozuoshuoming) {
			placeView(new BangZhuFragment());
		}else if (v == btn_weizhangjiache) {
			placeView(new weizhangJiaFragment());
		}else if (v == btn_weizhangchaxun) {
			placeView(new weizhangChaFragment());
		} else if (v == btn_stop) {
			placeView(new StopFragment());
		} else if (v == btn_day_oil) {
			placeView(new DayOilFragment());
		} else if (v == btn_userinfo) {
			placeView(new UserInfoFragment());
		} else if (v == btn_endyundan) {
			placeView(new EndYunDanFragment());
		}else if (v == rl_locationinfo) {
			if(showTag){
				image1.setBackgroundResource(R.drawable.triangle05);
			}else{
				image1.setBackgroundResource(R.drawable.sanjiao05);
			}
			showTag=!showTag;
			toView(ll_locationinfo);			
		}
		else if (v == rl_chatinfo) {
			if(showTag2){
				image3.setBackgroundResource(R.drawable.triangle05);
			}else{
				image3.setBackgroundResource(R.drawable.sanjiao05);
			}
			showTag2=!showTag2;
			toView(ll_chatinfo);			
			}
		else if (v == rl_carinfo) {
			if(showTag3){
				image2.setBackgroundResource(R.drawable.triangle05);
			}else{
				image2.setBackgroundResource(R.drawable.sanjiao05);
			}
			showTag3=!showTag3;
			toView(ll_carinfo);			
			}
		else if (v == rl_moreinfo) {
			if(showTag4){
				image4.setBackgroundResource(R.drawable.triangle05);
			}else{
				image4.setBackgroundResource(R.drawable.sanjiao05);
			}
			showTag4=!showTag4;
			toView(ll_moreinfo);			
			}
		else if (v == rl_bangzhu) {
			if(showTag5){
				image5.setBackgroundResource(R.drawable.triangle05);
			}else{
				image5.setBackgroundResource(R.drawable.sanjiao05);
			}
			showTag5=!showTag5;
			toView(ll_banzhuinfo);			
			}else {
			Alert.ShowInfo(me, "该功能未发布");
		}
	}

}
