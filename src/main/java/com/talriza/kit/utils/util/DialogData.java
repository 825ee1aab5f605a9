/*
 * Pairs the DialogInterface of a button callback with an optional payload object that the caller
 * sets and reads back.
 */
package com.talriza.kit.utils.util;

import android.content.DialogInterface;

/**
 * 对话框按钮回调带回的数据
 */
public class DialogData {
	private final DialogInterface dialogInterface;
	private Object obj;

	public DialogData(DialogInterface dialogInterface) {
		this.dialogInterface = dialogInterface;
	}

	public DialogInterface getDialogInterface() {
		return dialogInterface;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
