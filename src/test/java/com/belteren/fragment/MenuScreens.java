/*
 * Helpers shared by the screen tests: opening the main menu as a logged-in user, tapping a button
 * and reading the alert it leads to, and leaving a screen before its reply is handled. notice
 * relies on message, which also asserts that the alert belongs to the main thread's looper.
 */
package com.belteren.fragment;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.belteren.StandIns;
import com.belteren.activity.MainActivity;
import com.belteren.activity.R;
import com.belteren.main.MainApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import fleet.FleetService;

/** Opening the menu's screens as a logged-in user, and reading the notice a button leads to. */
public final class MenuScreens {
	private MenuScreens() {
	}

	/** Logs the user in as the login screen does (saving name and password) and waits for the user's department. */
	static MainActivity open(String user, String password) throws Exception {
		// commit writes the preferences at once, so they are in place before the main activity
		// opens.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("USER_NAME", user).putString("PASSWORD", password).commit();
		// Department and chosen vehicle are static, so both are cleared to keep anything from
		// carrying over from an earlier test.
		MainApplication.setUserDept(null);
		MainApplication.setCarNumInfo(null);
		return StandIns.openMain(user);
	}

	/** Clicks the button and returns the message of the alert it leads to. */
	public static String notice(View button) throws Exception {
		// The alert already showing is kept so that the wait ends only when a new one has
		// appeared.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		button.performClick();
		StandIns.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return message(ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * The alert's message, once it is seen to be shown on the main thread: an alert a worker thread
	 * shows keeps that thread's looper, and the thread, running.
	 */
	static String message(AlertDialog alert) {
		assertSame(Looper.getMainLooper(), ((Handler) ReflectionHelpers.getField(alert, "mHandler")).getLooper());
		return shadowOf(alert).getMessage().toString();
	}

	/**
	 * Taps the button, which sends a request, leaves the screen for the daily mileage before the
	 * reply is handled and waits until the reply has had time to come.
	 */
	static void leaveBeforeTheReply(MainActivity main, View button, FleetService fleet) throws Exception {
		int sent = fleet.requests().size();
		button.performClick();
		main.findViewById(R.id.btn_day).performClick();
		// The screen switch is run now, so the old screen is gone before the reply can reach it.
		main.getSupportFragmentManager().executePendingTransactions();
		StandIns.waitFor(() -> fleet.requests().size() > sent);
		// Once the request is seen, a short sleep gives the reply time to arrive, and idling the
		// main looper then runs whatever it posted.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
