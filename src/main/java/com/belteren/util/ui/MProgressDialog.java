/*
 * Builds a non-cancelable loading dialog from an inflated layout holding an animated progress bar
 * and a message. The dialog is returned unshown, so the caller must call show. Because the back
 * key cannot close it, the caller must also dismiss it.
 */
package com.belteren.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belteren.activity.R;

public class MProgressDialog {
	/**
	 * 加载正在加载界面
	 * 
	 * @param context
	 * @return
	 */
	public static Dialog CreateDialog(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent, so root layout params are ignored; match-parent params are
		// supplied when the content is set.
		View v = inflater.inflate(R.layout.baseui_mprogressdialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		MyProgressBar myProgressBar = (MyProgressBar) v.findViewById(R.id.myProgressBar);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		myProgressBar.setPBAnimotion(R.anim.anim_moving_car_yellow).start(true);
		// 设置加载信息
		tipTextView.setText(msg);

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		// 设置布局
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return loadingDialog;

	}
}
