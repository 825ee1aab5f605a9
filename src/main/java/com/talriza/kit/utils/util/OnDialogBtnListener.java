/*
 * Callback for a dialog's confirm and cancel buttons; each handler receives the dialog's
 * DialogData.
 */
package com.talriza.kit.utils.util;

/**
 * 对话框按钮监听
 */
public interface OnDialogBtnListener {
	void OnSureClick(DialogData dialogData);

	void OnCancelClick(DialogData dialogData);
}
