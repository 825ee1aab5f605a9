/*
 * Opens the map from the main menu's current-location button and checks the title, the plate field
 * and the location text for a chosen vehicle and for a plate stored at login. It also checks the
 * dialogs shown for an empty or unknown plate. The map's drawing output is caught by redirecting
 * System.out into a buffer and then searching it. The chosen vehicle is static application state,
 * so it is cleared before and after each test.
 */
package com.belteren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belteren.StandIns;
import com.belteren.main.MainApplication;
import com.belteren.util.myclass.CarNumInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
	/**
	 * The real standard output, kept so tearDown can put it back after openMap redirects it.
	 */
	private final PrintStream out = System.out;
	private final ByteArrayOutputStream drawn = new ByteArrayOutputStream();

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		MainApplication.setCarNumInfo(null);
	}

	@After
	public void tearDown() {
		System.setOut(out);
		// The chosen vehicle lives in MainApplication across tests, so it is cleared again here to
		// keep it from reaching the next test.
		MainApplication.setCarNumInfo(null);
	}

	/** Logs the user in, taps 当前位置 in the main menu and brings up the map it starts. */
	private MapActivity openMap(String user) throws Exception {
		MainActivity main = StandIns.openMain(user);
		main.findViewById(R.id.btn_location).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The menu starts the map with a "type" extra of "point", and the same intent is then used
		// to build the map.
		assertEquals("point", intent.getStringExtra("type"));
		// Output is redirected only after the main activity is open, so the buffer holds only what
		// the map prints.
		System.setOut(new PrintStream(drawn, true, "UTF-8"));
		return Robolectric.buildActivity(MapActivity.class, intent).setup().get();
	}

	private String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void menuShowsTheChosenVehicleOnTheMap() throws Exception {
		CarNumInfo car = new CarNumInfo();
		car.setVname("鲁A23456");
		MainApplication.setCarNumInfo(car);
		MapActivity map = openMap("admin");
		TextView location = (TextView) map.findViewById(R.id.tv_location);
		StandIns.waitFor(() -> location.getText().length() > 0);

		assertEquals("当前位置", ((TextView) map.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("鲁A23456", ((EditText) map.findViewById(R.id.et_carnum)).getText().toString());
		// The location text joins the address, the speed and a last-update timestamp with no
		// separators, and the timestamp is matched by pattern because its value varies between
		// runs.
		assertTrue(location.getText().toString().matches("济南市天桥区北园大街45km/h最后更新时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// The captured output must hold a marker at the vehicle's coordinates whose icon id is
		// R.drawable.mark_car written in hexadecimal.
		assertTrue(drawn.toString("UTF-8").contains("marker (36.692,116.995) icon=0x" + Integer.toHexString(R.drawable.mark_car)));
	}

	@Test
	public void storedPlateIsLookedUpAndAnEmptyOrUnknownPlateIsTold() throws Exception {
		// No vehicle is chosen, so the map falls back on the plate stored as USER_NAME and looks
		// that one up.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("USER_NAME", "鲁A12345").commit();
		MapActivity map = openMap("鲁A12345");
		TextView location = (TextView) map.findViewById(R.id.tv_location);
		StandIns.waitFor(() -> location.getText().length() > 0);
		assertTrue(location.getText().toString().startsWith("济南市历城区二环东路55km/h"));

		EditText plate = (EditText) map.findViewById(R.id.et_carnum);
		plate.setText("");
		map.findViewById(R.id.btn_getlocation).performClick();
		// An empty plate is refused with a dialog straight away, so no wait is needed here.
		assertEquals("请输入车牌号！", message());

		plate.setText("鲁A23456");
		map.findViewById(R.id.btn_getlocation).performClick();
		// The unknown-plate reply comes back asynchronously, so the test waits until a dialog's
		// message starts with 未找到.
		StandIns.waitFor(() -> message().startsWith("未找到"));
		assertEquals("未找到车辆的定位数据:鲁A23456", message());
	}
}
