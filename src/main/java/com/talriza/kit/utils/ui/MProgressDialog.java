/*
 * Builds a loading dialog by inflating a layout that holds an animated progress bar and a tip
 * text, starting the animation, setting the message and placing the dialog_view layout in a Dialog
 * with the loading_dialog style. The short overload uses a fixed animation resource and the long
 * one takes any animation ID. The dialog is returned without being shown, so the caller must call
 * show().
 */
package com.talriza.kit.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talriza.kit.R;
import com.belteren.util.ui.MyProgressBar;

public class MProgressDialog {

	public static Dialog CreateDialog(Context context, String msg,
			boolean iscan, boolean istouch) {
		return CreateDialog(context, msg, iscan, istouch,
				R.anim.anim_wolkingcat_yellow);
	}

	/**
	 * @param anim
	 *            动画资源ID
	 */
	public static Dialog CreateDialog(Context context, String msg,
			boolean iscan, boolean istouch, int anim) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.baseui_mprogressdialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		MyProgressBar myProgressBar = (MyProgressBar) v
				.findViewById(com.belteren.activity.R.id.myProgressBar);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		// The animation is started here, at build time, before the dialog is ever shown.
		myProgressBar.setPBAnimotion(anim).start(true);
		tipTextView.setText(msg);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		// iscan decides whether the back key cancels the dialog, and istouch decides whether a
		// touch outside the window cancels it.
		loadingDialog.setCancelable(iscan);
		loadingDialog.setCanceledOnTouchOutside(istouch);
		// Only the dialog_view layout becomes the content, filling the dialog in both directions;
		// FILL_PARENT is the older name for MATCH_PARENT.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;
	}

}
