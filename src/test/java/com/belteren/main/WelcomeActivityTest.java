package com.belteren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belteren.activity.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void launcherHandsOnToLoginScreenAfterFiveSeconds() throws Exception {
		long start = System.currentTimeMillis();
		Robolectric.buildActivity(WelcomeActivity.class).setup();

		Intent next = null;
		while (next == null && System.currentTimeMillis() - start < 8000) {
			Thread.sleep(50);
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertTrue(System.currentTimeMillis() - start >= 5000);
		assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
	}
}
