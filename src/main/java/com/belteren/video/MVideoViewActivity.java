/*
 * Shows a live camera feed for one vehicle terminal. onCreate reads the camera id, terminal
 * number, plate number and CameraInfo from the intent, then fills the info labels. It starts a
 * VideoSocket session on a worker thread and starts playback on a VView built with this activity's
 * handler. Socket and view callbacks post messages (112, 113 or playVideo), and the handler
 * updates the title bar, alerts, loading text and picture. onDestroy stops playback and closes the
 * socket.
 */
package com.belteren.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talriza.kit.utils.util.MSysUtils;
import com.talriza.kit.utils.util.Out;
import com.belteren.activity.R;
import com.belteren.util.data.APPCONFIG;
import com.belteren.util.myclass.CameraInfo;
import com.belteren.util.ui.Alert;
import com.belteren.util.ui.TitleBar;

import java.io.InputStream;

public class MVideoViewActivity extends Activity {
	/**
	 * The message code that marks a frame; it is given to the VView with the handler, and in
	 * handleMessage it means msg.obj is a Bitmap to draw.
	 */
	final int playVideo = 12012;
	h264.com.VView mVideoView = null;
	String cidString = "";
	String termNum = "";
	String carNum = "";
	VideoSocket socket = new VideoSocket();
	RelativeLayout rl_main = null;
	TitleBar tb_top = null;
	RelativeLayout.LayoutParams lParams = null;
	CameraInfo cameraInfo = null;
	/**
	 * The socket's onIOException callback clears this from the worker thread, and it never turns
	 * true again. It is read when message 112 arrives to pick the success or failure alert.
	 */
	boolean isok = true;
	int videoWight = APPCONFIG.VideoWight;
	int videoHeight = APPCONFIG.VideoHeight;
	ImageView img_video = null;
	MVideoViewActivity meActivity;
	TextView tv_carnum;
	TextView tv_cramreLocation;
	TextView tv_cramreSize;
	TextView tv_loading;
	AnimationDrawable animDance = null ;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 112) {
				if (isok) {
					Alert.ShowInfo(meActivity, "视频缓冲成功,开始播放");
				} else {
					Alert.ShowInfo(meActivity, "视频缓冲失败，请重试");
				}
				tb_top.finishLoad();
			} else if (msg.what == 113) {
				Alert.ShowInfo(meActivity, "服务器数据连接超时");
				tv_loading.setText("服务器数据连接超时");
			} else if (msg.what == playVideo) {
				Out.d(("drow pic in handler"));
				Bitmap bitmap = (Bitmap) msg.obj;
				// This runs on every frame, not only the first, so the animation is stopped and
				// the view resized again each time.
				animDance.stop();
				layout();
				tv_loading.setVisibility(View.GONE);//隐藏加载
				img_video.setScaleType(ImageView.ScaleType.FIT_XY);
				img_video.setImageBitmap(bitmap);
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		meActivity = this;
		setContentView(R.layout.activity_mvideo);
		tb_top = new TitleBar(this);
		tb_top.setTitle("实时监控");
		tb_top.setLeftListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				meActivity.finish();
			}
		});
		tb_top.loading();
		
		rl_main = (RelativeLayout) findViewById(R.id.rl_main);
		mVideoView = new h264.com.VView(handler, playVideo);
		img_video = (ImageView) findViewById(R.id.img_video) ;
		img_video.setBackgroundResource(R.anim.anim_moving_car_blue);
		animDance = (AnimationDrawable) img_video.getBackground();
		animDance.start();
		tv_carnum = (TextView) findViewById(R.id.tv_carnum);
		tv_cramreLocation = (TextView) findViewById(R.id.tv_cramreLocation);
		tv_cramreSize = (TextView) findViewById(R.id.tv_cramreSize);
		tv_loading = (TextView) findViewById(R.id.tv_loading);
		Intent intent = getIntent();
		// getExtras() must not be null, so the activity has to be started with these extras.
		cidString = intent.getExtras().getString(VideoSocket.CAMID);
		termNum = intent.getExtras().getString(VideoSocket.TERMNUM);
		carNum = intent.getExtras().getString(VideoSocket.CAR_NUMBER);
		cameraInfo = (CameraInfo) intent
				.getSerializableExtra(VideoSocket.CAM_INFO);
		// The listener is set before ConnectVideoSocket starts the thread, so it is in place for
		// any socket error. dealSteam stays empty because VideoSocket reads the stream into the
		// shared frame list itself.
		socket.setOnDealStream(new VideoSocket.OnDealStream() {

			@Override
			public void onSocketTimeoutException(Exception e) {
				Message msg = new Message();
				msg.what = 113;
				handler.sendMessage(msg);
			}

			@Override
			public void onIOException(Exception e) {
				isok = false;
			}

			@Override
			public void dealSteam(InputStream inputStream) {
			}
		});

		// Connecting blocks, so it runs on its own thread; initData and PlayVideo run at once
		// without waiting for it.
		ConnectVideoSocket(termNum, cidString);
		initData();
		mVideoView.PlayVideo();
		mVideoView.setVideoCallback(new h264.com.VView.VideoCallback() {

			@Override
			public void PlaySuccess() {
				Message msg = new Message();
				msg.what = 112;
				handler.sendMessage(msg);
			}
		});

	}

	/**
	 * 设置初始数据
	 */
	private void initData() {
		// Each label keeps its layout text and gets a space and the value appended. Nothing is
		// filled when no CameraInfo was passed.
		if (cameraInfo != null) {
			tv_carnum.setText(tv_carnum.getText().toString() + " " + carNum);
			tv_cramreLocation.setText(tv_cramreLocation.getText().toString()+" "+cameraInfo.getName());
			tv_cramreSize.setText(tv_cramreSize.getText().toString()+" "+videoWight+"*"+videoHeight);
		}
	}

	/**
	 * 设置布局 设置图片宽高
	 */
	private void layout() {
		// Height keeps the video's 352:288 shape at full width: screen width × 288 / 352, e.g.
		// 1080 × 288 / 352 = 883 px.
		int ScreenWight = MSysUtils.getScreenWight(meActivity);
		long wight = ScreenWight * videoHeight;
		int wi= (int) (wight/videoWight);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,wi);
		// Width stays MATCH_PARENT, so the side margins narrow the shown picture while the height
		// is still worked out from the full screen width.
		lp.topMargin = (int) getResources().getDimension(R.dimen.video_top_margin);
		lp.leftMargin = (int) getResources().getDimension(R.dimen.video_lef_right_margin);
		lp.rightMargin = (int) getResources().getDimension(R.dimen.video_lef_right_margin);
		img_video.setLayoutParams(lp);
	}

	private void ConnectVideoSocket(final String termNum, final String camId) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				socket.writeData(termNum, camId);
			}

		}).start();
	}

	@Override
	protected void onDestroy() {
		// The socket is closed after playback stops; close() also ends the worker thread's read
		// loop.
		mVideoView.StopVideo();
		socket.close();
		super.onDestroy();
	}
}
