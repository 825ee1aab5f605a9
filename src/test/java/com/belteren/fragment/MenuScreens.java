package com.belteren.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.belteren.StandIns;
import com.belteren.activity.MainActivity;
import com.belteren.main.MainApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Opening the menu's screens as a logged-in user, and reading the notice a button leads to. */
public final class MenuScreens {
	private MenuScreens() {
	}

	/** Logs the user in as the login screen does (saving name and password) and waits for the user's department. */
	static MainActivity open(String user, String password) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("USER_NAME", user).putString("PASSWORD", password).commit();
		MainApplication.setUserDept(null);
		MainApplication.setCarNumInfo(null);
		return StandIns.openMain(user);
	}

	/**
	 * Clicks the button and returns the message of the alert it leads to. An alert a worker thread
	 * shows keeps that thread's looper running: it is closed and the looper ended.
	 */
	public static String notice(View button) throws Exception {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		button.performClick();
		StandIns.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		Looper looper = ((Handler) ReflectionHelpers.getField(alert, "mHandler")).getLooper();
		if (looper != Looper.getMainLooper()) {
			alert.dismiss();
			looper.quitSafely();
			StandIns.waitFor(() -> !looper.getThread().isAlive());
		}
		return shadowOf(alert).getMessage().toString();
	}
}
