/*
 * Checks that WelcomeActivity starts FirstActivity no sooner than five seconds after it is
 * created, and that an instance destroyed before then starts nothing. The first instance runs its
 * whole lifecycle at once; the second stays resumed, and exactly one start must come, timed from
 * before both builds.
 */
package com.belteren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belteren.StandIns;
import com.belteren.activity.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void launcherHandsOnToLoginScreenAfterFiveSecondsUnlessLeftBefore() throws Exception {
		long start = System.currentTimeMillis();
		Robolectric.buildActivity(WelcomeActivity.class).setup().pause().stop().destroy();
		Robolectric.buildActivity(WelcomeActivity.class).setup();

		// One-slot array so the lambda can keep the intent it polls for.
		Intent[] next = new Intent[1];
		StandIns.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertTrue(System.currentTimeMillis() - start >= 5000);
		assertEquals(FirstActivity.class.getName(), next[0].getComponent().getClassName());
		// The pause and idle let any start still pending from the destroyed instance run; a second
		// intent here would mean it also handed on.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
