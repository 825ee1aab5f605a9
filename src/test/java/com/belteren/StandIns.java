package com.belteren;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belteren.main.MainApplication;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowMediaPlayer;

import fleet.FleetService;

/**
 * Host setup shared by the tests and the start runner: starts the stand-ins once per sandbox,
 * points the app's URL settings at them (before APPCONFIG first loads) and gives Robolectric's
 * MediaPlayer its media info.
 */
public final class StandIns {
	private static FleetService fleet;

	private StandIns() {
	}

	public static FleetService start() throws Exception {
		if (fleet == null) {
			fleet = new FleetService();
			MainApplication.MainChangeBaseURL = fleet.url() + "/mobile.rest.svc";
			MainApplication.SubChangeBaseURL = fleet.url();
			MainApplication.SubLiChengURL = fleet.url();
			MainApplication.WeiZhangURL = fleet.url();
			MainApplication.FinanceURL = fleet.url() + "/finance_jboss/rest/mobile";
		}
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		return fleet;
	}

	/** Runs the main looper until the condition holds; replies arrive on worker threads. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
