package com.belteren.util.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.EditText;

import com.belteren.activity.R;

/**
 * 一些文本工具类
 */
public class MyTextUtils {
	public static boolean isEmpty(CharSequence str) {
		// True for null or zero length; whitespace-only text counts as not empty.
		return TextUtils.isEmpty(str);
	}

	/**
	 * EditText是否为空
	 * 
	 * @param et
	 *            要判断的对象
	 * @param Er
	 *            提警信息
	 * @return
	 */
	public static boolean isEmpty(EditText et, String Er) {
		String str = et.getText().toString();
		boolean isEmpty = MyTextUtils.isEmpty(str);
		if (isEmpty) { // 为空时显示错误提示
			et.setError(Er);
		}
		return isEmpty;

	}

	/**
	 * EditText是否为空
	 * 
	 * @param context
	 *            当前activity
	 * @param et
	 *            要判断的对象
	 * @param Er
	 *            提警信息
	 * @return
	 */
	public static boolean isEmpty(Context context,EditText et, String Er) {
		// The icon is loaded even when no error is set, and is shown beside the error text.
		Drawable Eicon = context.getResources().getDrawable(R.drawable.login_password);// 得到错误图标
		Eicon.setBounds(0, 0, Eicon.getIntrinsicWidth(), Eicon.getIntrinsicHeight());
		String str = et.getText().toString();
		boolean isEmpty = MyTextUtils.isEmpty(str);
		if (isEmpty) { // 为空时显示错误提示
			et.setError(Er,Eicon);
		}
		return isEmpty;

	}
}
