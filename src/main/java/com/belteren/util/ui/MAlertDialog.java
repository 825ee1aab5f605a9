/*
 * Activity showing two buttons. The one bound to exitBtn0 calls finishAffinity, which closes this
 * activity and every activity below it in the task with the same affinity; any other click only
 * finishes this screen.
 */
package com.belteren.util.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.belteren.activity.R;

/**
 * 以对话框样式显示的退出确认界面：确定退出程序的所有界面，取消只关闭本界面
 */
public class MAlertDialog extends Activity implements View.OnClickListener {
	private View exitBtn0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baseui_malertdialog);
		exitBtn0 = findViewById(R.id.exitBtn0);
		exitBtn0.setOnClickListener(this);
		findViewById(R.id.exitBtn1).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == exitBtn0) {
			finishAffinity();
		} else {
			finish();
		}
	}
}
