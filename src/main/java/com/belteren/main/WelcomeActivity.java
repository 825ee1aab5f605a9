/*
 * Shows the welcome layout with no title bar, waits five seconds on a background thread, then
 * opens FirstActivity and finishes itself. onDestroy interrupts that wait so that a closed page
 * never starts the next screen.
 */
package com.belteren.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.belteren.activity.BaseActivity;
import com.belteren.activity.FirstActivity;
import com.belteren.activity.R;

public class WelcomeActivity extends BaseActivity {
	private Thread timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);

		final Intent intent = new Intent(this, FirstActivity.class);
		// NEW_TASK is needed because the start goes through the application context, not through
		// this activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		timer = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// An interrupt from onDestroy during this sleep jumps to the catch, so the UI
					// runnable is never posted.
					Thread.sleep(5000);
					// startActivity, the transition and finish must run on the UI thread, not on
					// the timer thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							getApplicationContext().startActivity(intent);
							overridePendingTransition(com.talriza.kit.R.anim.new_dync_in_from_right,
									com.talriza.kit.R.anim.new_dync_in_from_right);
							finish();
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		timer.start();
	}

	@Override
	protected void onDestroy() {
		// 离开欢迎页后不再跳转
		timer.interrupt();
		super.onDestroy();
	}

}
