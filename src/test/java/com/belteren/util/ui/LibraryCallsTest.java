/*
 * Exercises small helpers of the app and the kit library on plain Robolectric activities: version
 * checks, the vehicle chooser alert, URL encoding and the two exit dialogs. Started activities are
 * read from the application's shadow through nextStarted, which takes one intent off per call, so
 * each check sees only what the step before it started.
 */
package com.belteren.util.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.belteren.activity.R;
import com.belteren.util.myclass.CarNumInfo;
import com.talriza.kit.utils.util.CommUtils;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

	/**
	 * Gives null when nothing has been started since the last call.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void versionCheckComparesTheManifestsVersionCode() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The test manifest's version code 1 and name 1.0 are the baseline for the checks below.
		assertEquals(1, CommUtils.gerVersionCode(activity));
		assertEquals("1.0", CommUtils.gerVersionName(activity));
		// The code is accepted as a String or an int: name 1.1 with code 2 is newer, while 1.0
		// with the current code 1 is not.
		assertTrue(CommUtils.isFindNewVersion(activity, "1.1", "2"));
		assertFalse(CommUtils.isFindNewVersion(activity, "1.0", 1));
	}

	@Test
	public void carAlertListsTheVehiclesAndHandsBackTheTappedOne() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<CarNumInfo> cars = new ArrayList<>();
		for (String name : new String[] { "鲁A12345", "鲁A23456" }) {
			CarNumInfo car = new CarNumInfo();
			car.setVname(name);
			cars.add(car);
		}
		CarNumInfo[] tapped = new CarNumInfo[1];
		// The listener gets the tapped index, which maps back into the same list handed to getCar.
		new CarAlert(activity).getCar(cars, (dialog, which) -> tapped[0] = cars.get(which));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("所有车辆", shadowOf(dialog).getTitle().toString());
		assertArrayEquals(new CharSequence[] { "鲁A12345", "鲁A23456" }, shadowOf(dialog).getItems());
		shadowOf(dialog).clickOnItem(1);
		assertEquals("鲁A23456", tapped[0].getVname());
	}

	@Test
	public void dataStringEncodesFormsAndSpaces() {
		// utf8 form-encodes, so the space becomes + and the Chinese character becomes UTF-8
		// escapes; Mutf8 escapes only the space, as %20, and leaves the character as it is.
		assertEquals("%E9%B2%81A+12345", DataString.utf8("鲁A 12345"));
		assertEquals("鲁A%2012345", DataString.Mutf8("鲁A 12345"));
	}

	@Test
	public void exitShowAsksBeforeMovingOn() {
		Activity first = Robolectric.buildActivity(Activity.class).setup().get();
		Activity current = Robolectric.buildActivity(Activity.class).setup().get();
		Alert.ExitShow(first, current);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(dialog).getMessage().toString());
		// The positive button only dismisses: the current activity keeps running and nothing is
		// started.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(current.isFinishing());
		assertNull(nextStarted());

		Alert.ExitShow(first, current);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The confirm label is on the negative button, which starts the first activity's class and
		// finishes the current one.
		assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Activity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(current.isFinishing());
	}

	@Test
	public void exitDialogScreenCancelsOrLeavesTheApp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// MAlertDilog shows no dialog itself; it starts the MAlertDialog activity, built next from
		// that intent.
		Alert.MAlertDilog(activity);
		Intent intent = nextStarted();
		assertEquals(MAlertDialog.class.getName(), intent.getComponent().getClassName());

		MAlertDialog cancelled = Robolectric.buildActivity(MAlertDialog.class, intent).setup().get();
		// Both exit buttons finish the dialog activity, so each is checked on its own instance
		// built from the same intent.
		cancelled.findViewById(R.id.exitBtn1).performClick();
		assertTrue(cancelled.isFinishing());

		MAlertDialog confirmed = Robolectric.buildActivity(MAlertDialog.class, intent).setup().get();
		confirmed.findViewById(R.id.exitBtn0).performClick();
		assertTrue(confirmed.isFinishing());
	}
}
