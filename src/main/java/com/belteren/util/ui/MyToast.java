/*
 * A toast that shows a custom view with a moving-car animation and text near the bottom of the
 * screen, and can play a sound when shown. Each instance owns one media player: show starts it
 * when sound is on and releases it otherwise, and the completion listener releases it after
 * playback. The static show builds and configures an instance but leaves displaying it to the
 * caller.
 */
package com.belteren.util.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belteren.activity.R;
import com.belteren.util.media.AnimotionView;

public class MyToast extends Toast {
	private MediaPlayer mPlayer ;
	private boolean isSound;// 是否有喇叭
	public MyToast(Context context ) {
		this(context,false);
	}
	public MyToast(Context context,boolean isSound ) {
		
		super(context);
		
		this.isSound=isSound;
		// A new player is made for each toast and released when playback completes, or at show when
		// the toast has no sound.
		mPlayer= MediaPlayer.create( context ,R.raw.worn);
		mPlayer.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});

	}
	@Override
	public void show() {
		super.show();
		if(isSound)
		{
			mPlayer.start();
		} else {
			mPlayer.release();
		}
	}
	/**
	 * Takes effect only if called before show, since show decides between playing and releasing
	 * the player.
	 */
	public void setIsSound(boolean isSound) {
		this.isSound=isSound;
	}
	/**
	 * 显示toast
	 * @param context 
	 * @param text 显示内容
	 * @param isSound 是否有喇叭声  
	 * @param duration 未使用，显示时间固定为LENGTH_LONG
	 */
	public static MyToast show(Context context,CharSequence text,boolean isSound,int duration) {
		MyToast result = new MyToast(context,isSound);
		LayoutInflater inflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
		DisplayMetrics dm=context.getResources().getDisplayMetrics();
		View v = inflate.inflate(R.layout.baseui_mytoast, null);
		TextView tv = (TextView)v.findViewById(R.id.tv_msg);  
		AnimotionView av = (AnimotionView)v.findViewById(R.id.av_left);
		av.setAnimotion(R.anim.anim_car_moving);
		av.start();
		 
		tv.setText(text);
		result.setView(v);
		result.setDuration( LENGTH_LONG);
		// The vertical offset is 85 density-independent pixels converted to pixels, for example
		// 170 at density 2.0.
		result.setGravity(Gravity.BOTTOM,
				0, (int)(dm.density*85));
		return result;
	}
}
