/*
 * Static helpers that give feedback on Android: toasts with optional vibration and sound, and
 * AlertDialog prompts with one, two or three buttons. Overloads resolve string resources and fill
 * in default labels, titles and dismiss listeners, then delegate to a few core methods. The exit
 * helpers build confirm and cancel listeners that finish the current activity, sometimes starting
 * another first, and pass them to the two-button prompt. Dialogs must be built on the UI thread;
 * MakeSureInfoOnUiThread posts there for callers on worker threads.
 */
package com.belteren.util.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.Toast;

import com.belteren.util.media.AlertShowType;

/**
 * Alert弹出提示相关
 */
public class Alert {
	/**
	 * Reassigned on every ShowInfo call from the application context's vibrator service and read
	 * only inside that method.
	 */
	private static Vibrator mVibrator;

	/**
	 * 弹出显示信息
	 * 
	 * @param showinfo
	 *            提示信息
	 * @param showtype
	 *            Show_Sys系统提示 Show_Worn_Long长震动并带声音提示 Show_Worn_Short短震动并带声音提示
	 */
	public static void ShowInfo(Context context, String showinfo, AlertShowType showtype) {
		// The service is fetched before the type checks, so a type that matches none of the three
		// branches still does this lookup but shows nothing.
		mVibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		if (showtype == AlertShowType.Show_Sys) {
			Toast.makeText(context, showinfo, Toast.LENGTH_SHORT).show();
		}
		if (showtype == AlertShowType.Show_Worn_Long) {
			// The pattern gives alternating off and on times in milliseconds: wait 0, buzz 100,
			// pause 50, buzz 2000, pause 50. Repeat index -1 plays it once.
			mVibrator.vibrate(new long[] { 0, 100, 50, 2000, 50 }, -1);
			MyToast.show(context, showinfo, true, MyToast.LENGTH_LONG).show();
		}
		if (showtype == AlertShowType.Show_Worn_Short) {
			mVibrator.vibrate(100);
			// Uses the application context for the toast, while the long variant passes the
			// caller's context; both request sound.
			MyToast.show(context.getApplicationContext(), showinfo, true, MyToast.LENGTH_LONG).show();
		}

	}

	/**
	 * 弹出显示信息
	 * 
	 * @param showinfo
	 *            提示信息
	 */
	public static void ShowInfo(Context context, String showinfo) {
		ShowInfo(context, showinfo, AlertShowType.Show_Sys);

	}

	public static void ShowInfo(Context context, int resId) {
		// Resolves the string resource first, then falls through to the plain system toast.
		ShowInfo(context, context.getString(resId));

	}

	public static void ShowInfo(Context context, int resId, AlertShowType showtype) {
		ShowInfo(context, context.getString(resId), showtype);
	}

	/**
	 * 左右两个按钮的选择框
	 * 
	 * @param ac
	 *            当前activity
	 * @param showinfo
	 *            提示内容
	 * @param titleinfo
	 *            标签内容
	 * @param LeftOnClickListener
	 *            左按钮监听事件
	 * @param RightOnClickListener
	 *            右按钮监听事件
	 */
	public static void SelectInfo(Activity ac, String showinfo, String titleinfo, String leftshow, String rightshow,
			DialogInterface.OnClickListener LeftOnClickListener, DialogInterface.OnClickListener RightOnClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ac);
		builder.setMessage(showinfo);
		builder.setTitle(titleinfo);
		// The right label and listener go to the positive button and the left ones to the
		// negative; the dialog theme decides where each slot is drawn.
		builder.setPositiveButton(rightshow, RightOnClickListener);
		builder.setNegativeButton(leftshow, LeftOnClickListener);
		builder.create().show();
	}

	public static void SelectInfo(Activity ac, String showinfo, String titleinfo, String leftshow, String Middleshow, String rightshow,
			DialogInterface.OnClickListener LeftOnClickListener, DialogInterface.OnClickListener MiddleOnClickListener,
			DialogInterface.OnClickListener RightOnClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ac);
		// Uses the same mapping as the two-button form, puts the middle label on the neutral
		// button, and adds a fixed star icon.
		builder.setMessage(showinfo).setIcon(android.R.drawable.btn_star).setTitle(titleinfo).setPositiveButton(rightshow, RightOnClickListener)
				.setNegativeButton(leftshow, LeftOnClickListener).setNeutralButton(Middleshow, MiddleOnClickListener).create().show();
	}

	/**
	 * ’确定‘ ‘取消’
	 * 
	 * @param ac
	 *            当前activity
	 * @param showinfo
	 *            提示内容
	 * @param titleinfo
	 *            标签内容
	 * @param SureOnClickListener
	 *            确定监听事件
	 * @param CancelOnClickListener
	 *            取消监听事件
	 */
	public static void SelectInfo(Activity ac, String showinfo, String titleinfo, DialogInterface.OnClickListener SureOnClickListener,
			DialogInterface.OnClickListener CancelOnClickListener) {
		// 确定 fills the left slot and so lands on the negative button. The confirm listener
		// therefore fires from the negative button and the cancel listener from the positive one.
		SelectInfo(ac, showinfo, titleinfo, "确定", "取消", SureOnClickListener, CancelOnClickListener);
	}

	/**
	 * 确定显示信息
	 * 
	 * @param context
	 * @param showinfo
	 *            提示内容
	 * @param titleinfo
	 *            提示标题
	 */
	public static void MakeSureInfo(Context context, String showinfo, String titleinfo, DialogInterface.OnClickListener SureOnClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(showinfo);
		builder.setTitle(titleinfo);
		// The only button is the positive one, and the caller's listener handles its click.
		builder.setPositiveButton("确认", SureOnClickListener);
		builder.create().show();
	}

	public static void MakeSureInfo(Context contex, String showinfo, String titleinfo) {
		MakeSureInfo(contex, showinfo, titleinfo, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	public static void MakeSureInfo(Context contex, String showinfo) {
		// Every occurrence of the text null is replaced, so 速度:null becomes 速度:未知. A null showinfo
		// throws before any dialog is built.
		MakeSureInfo(contex, showinfo.replace("null", "未知"), "提示:");
	}

	/**
	 * 确定显示信息，可在工作线程中调用：对话框交给界面线程显示
	 */
	public static void MakeSureInfoOnUiThread(final Activity ac, final String showinfo) {
		// Both arguments are final so the runnable can build the dialog later on the UI thread.
		ac.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MakeSureInfo(ac, showinfo);
			}
		});
	}

	/**
	 * 退出所有界面显示
	 * 
	 * @param theac
	 *            当前界面
	 * @param nextAc
	 *            下一值界面
	 */
	public static void ExitShow(final Activity nextAc, final Activity theac, String showinfo, String titleinfo) {
		DialogInterface.OnClickListener SureOnClickListener = new DialogInterface.OnClickListener() {
			// 确定OnClickListener()方法
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// nextAc is used only for its class. A fresh instance of that activity is started
				// from theac, then theac is finished.
				Intent intent = new Intent(theac, nextAc.getClass());
				theac.startActivity(intent);
				theac.finish();
			}
		};
		DialogInterface.OnClickListener CancelOnClickListener = new DialogInterface.OnClickListener() {
			// 取消OnClickListener()方法
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		SelectInfo(theac, showinfo, titleinfo, SureOnClickListener, CancelOnClickListener);
	}

	public static void ExitShow(Activity nextAc, Activity theac) {
		// Fills in the default exit question and title.
		ExitShow(nextAc, theac, "确定要退出吗？", "提示：");
	}

	public static void ExitShow(final Activity theac) {
		DialogInterface.OnClickListener SureOnClickListener = new DialogInterface.OnClickListener() {
			// 确定OnClickListener()方法
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirm finishes only this activity and starts no other.
				theac.finish();
			}
		};
		DialogInterface.OnClickListener CancelOnClickListener = new DialogInterface.OnClickListener() {
			// 取消OnClickListener()方法
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		SelectInfo(theac, "确定要退出吗？", "提示：", SureOnClickListener, CancelOnClickListener);
	}

	public static void MAlertDilog(Context context) {
		// Opens MAlertDialog as an activity of its own rather than as a dialog window.
		Intent intent=new Intent(context, MAlertDialog.class);
		context.startActivity(intent);
	}

}
