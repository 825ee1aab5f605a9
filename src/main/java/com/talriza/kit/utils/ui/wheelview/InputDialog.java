/*
 * Base for input dialogs: subclasses build a Dialog through getDialog and report results, together
 * with their index, through OnFinishListener. The constructor ignores its context, and index
 * starts at 0.
 */
package com.talriza.kit.utils.ui.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 输入对话框基类，结果连同构造时的序号交给 OnFinishListener
 */
public abstract class InputDialog {

	public interface OnFinishListener {
		void Finish(int index, String result);
	}

	private int index;

	public InputDialog(Context context) {
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	protected Dialog getDialog(Context context, int layout) {
		Dialog dialog = new Dialog(context);
		// The no-title feature has to be requested before setContentView adds content.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		return dialog;
	}

	public abstract void show();

	public abstract void dismiss();
}
