/*
 * Sets up the fleet and video services in the test host and points the app's service URLs at them.
 * start creates both services on its first call in a class loader and keeps them in static fields.
 * logIn and openMain depend on start having run first. The other helpers drive the main looper:
 * waitFor repeatedly idles it until a condition holds, and screen and chooseItem reach into the
 * fragment manager and the latest list dialog.
 */
package com.belteren;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.belteren.activity.MainActivity;
import com.belteren.activity.R;
import com.belteren.main.MainApplication;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import fleet.FleetService;
import fleet.VideoService;

/**
 * Host setup shared by the tests and the start runner: starts the stand-ins once per sandbox,
 * points the app's URL settings at them (before APPCONFIG first loads) and gives Robolectric's
 * MediaPlayer its media info.
 */
public final class StandIns {
	/**
	 * Null until start runs; it doubles as the guard against starting the services twice.
	 */
	private static FleetService fleet;
	private static VideoService video;

	private StandIns() {
	}

	public static FleetService start() throws Exception {
		// Only the first call creates the services and rewrites the URL fields. Later calls return
		// the same fleet.
		if (fleet == null) {
			fleet = new FleetService();
			MainApplication.MainChangeBaseURL = fleet.url() + "/mobile.rest.svc";
			MainApplication.SubChangeBaseURL = fleet.url();
			MainApplication.SubLiChengURL = fleet.url();
			MainApplication.WeiZhangURL = fleet.url();
			MainApplication.FinanceURL = fleet.url() + "/finance_jboss/rest/mobile";
			// The video service is built from the fleet, so it must be created after it.
			video = new VideoService(fleet);
			MainApplication.VideoChangeURL = video.address();
		}
		// Set on every call, outside the guard. Each media source reports a 100 ms duration and no
		// preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		return fleet;
	}

	/** The video stand-in, started with the fleet service. */
	public static VideoService video() {
		return video;
	}

	/** Gives the app a session on both services, as its login would. */
	public static void logIn(String userName) {
		// Each cookie receives the result of its own fleet.login call. fleet must already be
		// started, or this throws NullPointerException.
		MainApplication.setCookies("JSESSIONID=" + fleet.login(userName));
		MainApplication.setCookiesC("SUBSESSION=" + fleet.login(userName));
	}

	/**
	 * Logs the user in and opens the main menu as the login screen does, with the menu open, and
	 * waits until the vehicle choice behind it has the user's department.
	 */
	public static MainActivity openMain(String userName) throws Exception {
		logIn(userName);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("username", userName);
		// setup() runs the activity through create, start and resume before the wait below.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		ListView depts = (ListView) main.findViewById(R.id.list_depts);
		// The department list gets its adapter only once the reply has been handled.
		waitFor(() -> depts.getAdapter() != null);
		return main;
	}

	/** The screen placed in the main menu's content frame. */
	public static Fragment screen(MainActivity main) {
		// Idles first so that pending fragment transactions are committed before the lookup by tag
		// "0".
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentByTag("0");
	}

	/** Taps the item with this label in the latest list dialog. */
	public static void chooseItem(String label) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(dialog).getItems();
		// The first item whose text equals the label is clicked. If no item matches, an
		// AssertionError is thrown.
		for (int i = 0; i < items.length; i++) {
			if (items[i].toString().equals(label)) {
				shadowOf(dialog).clickOnItem(i);
				return;
			}
		}
		throw new AssertionError("no item " + label);
	}

	/** Runs the main looper until the condition holds; replies arrive on worker threads. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 10 seconds, polling every 20 ms.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// The looper runs before each check, so results that worker threads posted are applied
			// before the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The condition is checked before the deadline, so a condition that holds on the last
			// pass still returns normally.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
