/*
 * Opens the track screen for a vehicle set in MainApplication beforehand. It checks the list of
 * positions, the map drawn from them, the notices for an empty range or a blank plate, and the
 * time picker the fields open. The map test starts MapActivity from the intent the screen fires
 * and reads what it draws from standard output. For that reason System.out is saved when the test
 * object is made and put back in tearDown. tearDown also clears the chosen vehicle, which is
 * static and would otherwise carry into the next test.
 */
package com.belteren.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belteren.StandIns;
import com.belteren.activity.MainActivity;
import com.belteren.activity.MapActivity;
import com.belteren.activity.R;
import com.belteren.main.MainApplication;
import com.belteren.util.myclass.CarNumInfo;
import com.belteren.util.myclass.Location;
import com.belteren.utls.ToolUtils;
import com.talriza.kit.utils.ui.wheelview.WheelDataDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationsFragmentTest {
	/**
	 * Kept so that a test which redirects standard output can always restore it, even when it
	 * fails midway.
	 */
	private final PrintStream out = System.out;
	private MainActivity main;
	private View screen;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		CarNumInfo car = new CarNumInfo();
		car.setVname("鲁A12345");
		// Setting the vehicle before the screen opens is what fills the screen's plate field.
		MainApplication.setCarNumInfo(car);
		main = StandIns.openMain("admin");
		main.findViewById(R.id.btn_path).performClick();
		screen = StandIns.screen(main).getView();
	}

	@After
	public void tearDown() {
		System.setOut(out);
		MainApplication.setCarNumInfo(null);
	}

	private EditText field(int id) {
		return (EditText) screen.findViewById(id);
	}

	@Test
	public void listButtonListsTheDayBeforeNow() throws Exception {
		assertTrue(StandIns.screen(main) instanceof LocationsFragment);
		assertEquals("鲁A12345", field(R.id.et_carnum).getText().toString());
		// The default range is the day up to the end time: the start field equals
		// ToolUtils.BeforeDay of the end field.
		assertEquals(ToolUtils.BeforeDay(field(R.id.et_end_time).getText().toString()), field(R.id.et_start_time).getText().toString());
		ListView list = (ListView) screen.findViewById(R.id.list_locations);
		screen.findViewById(R.id.btn_sure).performClick();
		StandIns.waitFor(() -> list.getAdapter() != null);

		assertEquals(5, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("位置：济南市槐荫区经十路", ((TextView) first.findViewById(R.id.tv_left)).getText().toString());
		// The right column shows the location's GPS time as it is.
		assertEquals(((Location) list.getAdapter().getItem(0)).getGpsTime(), ((TextView) first.findViewById(R.id.tv_right)).getText().toString());
	}

	@Test
	public void mapButtonDrawsTheTrackWithStartAndEndTimes() throws Exception {
		screen.findViewById(R.id.btn_map).performClick();
		List<Intent> started = new ArrayList<>();
		// getNextStartedActivity hands out each intent only once, so the one found is stored
		// inside the condition for use after the wait.
		StandIns.waitFor(() -> {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return next != null && started.add(next);
		});
		assertEquals("line", started.get(0).getStringExtra("type"));
		ByteArrayOutputStream drawn = new ByteArrayOutputStream();
		// Output is captured only while the activity is built, because the drawing happens during
		// setup; it is restored straight afterwards so later prints stay out of the capture.
		System.setOut(new PrintStream(drawn, true, "UTF-8"));
		MapActivity map = Robolectric.buildActivity(MapActivity.class, started.get(0)).setup().get();
		System.setOut(out);

		List<Location> track = LocationsFragment.mlocationsaa;
		// The labels show the time cut to 16 characters, which keeps the date, hours and minutes
		// and drops the seconds.
		String start = track.get(0).getGpsTime().substring(0, 16);
		String end = track.get(4).getGpsTime().substring(0, 16);
		String text = drawn.toString("UTF-8");
		assertTrue(text.contains("polyline [(36.6512,117.0011), (36.6583,117.0237), (36.664,117.0489), (36.6702,117.0712), (36.6759,117.1003)]"));
		assertTrue(text.contains("text (36.6512,117.0011) \"" + start + "\""));
		assertTrue(text.contains("marker (36.6512,117.0011) icon=0x" + Integer.toHexString(R.drawable.icon_track_navi_start)));
		assertTrue(text.contains("text (36.6759,117.1003) \"" + end + "\""));
		assertTrue(text.contains("marker (36.6759,117.1003) icon=0x" + Integer.toHexString(R.drawable.icon_track_navi_end)));
		// The track map hides the ll_cn area.
		assertEquals(View.GONE, map.findViewById(R.id.ll_cn).getVisibility());
	}

	@Test
	public void emptyResultAndMissingFieldAreTold() throws Exception {
		field(R.id.et_start_time).setText("2020-01-01 00:00:00");
		field(R.id.et_end_time).setText("2020-01-02 00:00:00");
		screen.findViewById(R.id.btn_sure).performClick();
		StandIns.waitFor(() -> "查询结果：无位置记录!".equals(ShadowToast.getTextOfLatestToast()));

		field(R.id.et_carnum).setText("");
		// The blank-plate check runs before any request is made, so the alert is read without
		// waiting.
		screen.findViewById(R.id.btn_map).performClick();
		assertEquals("填写信息不完整!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void touchingATimeFieldPicksTheTimeToTheMinute() throws Exception {
		EditText begin = field(R.id.et_start_time);
		begin.setText("2025-03-05 08:07:00");
		begin.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		LinearLayout wheels = (LinearLayout) dialog.findViewById(R.id.date);
		assertEquals(5, wheels.getChildCount());
		// The fifth wheel holds the minutes, read from the field's text: a time of 08:07:00 sets
		// it to 7.
		assertEquals(7, ((NumberPicker) wheels.getChildAt(4)).getValue());
		((NumberPicker) wheels.getChildAt(4)).setValue(30);
		dialog.findViewById(R.id.btn_sure).performClick();
		// Confirming writes the picked minute back with the seconds at zero, then closes the
		// dialog.
		assertEquals("2025-03-05 08:30:00", begin.getText().toString());
		assertFalse(dialog.isShowing());

		List<String> picked = new ArrayList<>();
		// The callback gets back the index given to the constructor, 3 here, together with the
		// year and month that showYM offers.
		WheelDataDialog month = new WheelDataDialog(main, (index, result) -> picked.add(index + " " + result), 3);
		month.setData("2025-03-05 08:07:00");
		month.showYM();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		assertEquals(List.of("3 2025-03"), picked);
	}
}
