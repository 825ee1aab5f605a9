/*
 * Base screen that hides the title bar, records the newest created instance in a static field, and
 * turns the Back key into an exit confirmation whose OK button ends the whole process.
 */
package com.belteren.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.belteren.util.ui.Alert;

public class BaseActivity extends Activity {
	public static BaseActivity me;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Overwritten by every subclass's onCreate, so the exit dialog in exit() always attaches
		// to the most recently created screen.
		me = this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;// 由确认框决定是否退出，不再交给默认的返回处理
		}

		return super.onKeyDown(keyCode, event);
	}

	private void exit() {
		DialogInterface.OnClickListener SureOnClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// System.exit(0) stops the entire process rather than finishing only this
				// activity.
				System.exit(0);
			}
		};
		DialogInterface.OnClickListener CancelOnClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		Alert.SelectInfo(me, "确定要退出吗？", "提示", SureOnClickListener, CancelOnClickListener);
	}

}
