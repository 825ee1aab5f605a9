/*
 * Opens each statistics screen from the menu after logging in, taps query, and checks the request
 * sent, the rows shown and the detail a row opens. query is the step every test goes through: it
 * notes how many requests have been recorded, taps, and waits for the progress dialog to close, so
 * rows and detail read the finished list. The tests also cover a typed plate, a user logged in
 * under a plate who only gets their own vehicle, and empty, failed and incomplete queries.
 */
package com.belteren.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belteren.StandIns;
import com.belteren.activity.MainActivity;
import com.belteren.activity.R;
import com.belteren.main.MainApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fleet.FleetService;

/** The six statistics screens, opened from the menu and queried against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
	private FleetService fleet;
	private MainActivity main;
	private View screen;

	@Before
	public void setUp() throws Exception {
		fleet = StandIns.start();
		// The chosen vehicle is static and is cleared so that it cannot fill the plate field of a
		// screen.
		MainApplication.setCarNumInfo(null);
	}

	/** Opens the main menu as the user and waits for the department tree (it sets the user's department). */
	private void logIn(String user) throws Exception {
		main = StandIns.openMain(user);
	}

	private void open(int menuButton) {
		main.findViewById(menuButton).performClick();
		screen = StandIns.screen(main).getView();
	}

	private void type(int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	/** Taps 查询 and waits until the reply has closed the progress dialog; returns the request sent. */
	private String query() throws Exception {
		int sent = fleet.requests().size();
		screen.findViewById(R.id.btn_sure).performClick();
		// Right after the tap the progress dialog is the latest dialog, so it has to be taken
		// before anything else opens one.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		StandIns.waitFor(() -> !progress.isShowing());
		// The first request after the tap is returned, even if the reply led to more.
		return fleet.requests().get(sent);
	}

	/** Each row as its three columns. */
	private List<String> rows() {
		ListView list = (ListView) screen.findViewById(R.id.list_info);
		List<String> rows = new ArrayList<String>();
		// A list with no adapter yet counts as having no rows.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Columns are joined in screen order, and what each holds differs per screen: the
			// fatigue screen puts the team second and the count third.
			rows.add(text(row, R.id.tv_carnum) + " " + text(row, R.id.tv_count) + " " + text(row, R.id.tv_content));
		}
		return rows;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps the row and returns the detail dialog's text. */
	private String detail(int row) {
		ListView list = (ListView) screen.findViewById(R.id.list_info);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void dailyMileageOfTheWholeDepartment() throws Exception {
		logIn("admin");
		open(R.id.btn_day);
		String request = query();
		// These statistics requests go to paths under /rest rather than under the mobile service.
		assertTrue(request, request.startsWith("POST /rest/course/statDeptVehiclesDailyCourse?"));
		assertTrue(request, request.contains("deptNum=100") && request.endsWith(" as admin"));
		assertEquals(List.of("鲁A12345 298.8 第一车队", "鲁A23456 236.0 第一车队", "鲁A34567 60.0 第二车队"), rows());
		assertEquals("车牌号:鲁A12345\n行驶里程:298.8\n车队名称:第一车队", detail(0));
	}

	@Test
	public void monthlyMileageFromLastMonthOn() throws Exception {
		logIn("admin");
		open(R.id.btn_month);
		assertNotEquals(text(screen, R.id.et_start_time), text(screen, R.id.et_end_time));
		assertTrue(query().startsWith("POST /rest/course/statDeptVehiclesMonthCourse?"));
		// Ten days of figures: all of them lie in last month and this one.
		assertEquals(List.of("鲁A12345 1329.0 第一车队", "鲁A23456 1056.9 第一车队", "鲁A34567 335.7 第二车队"), rows());
		assertEquals("车牌号:鲁A23456\n行驶里程:1056.9\n车队名称:第一车队", detail(1));
	}

	@Test
	public void monthlyMileageOfAPlateRunsToTheEndMonthsLastDay() throws Exception {
		logIn("admin");
		open(R.id.btn_month);
		type(R.id.et_carnum, "鲁A12345");
		type(R.id.et_start_time, "2026-01");
		type(R.id.et_end_time, "2026-02");
		// The end month runs to its last day: February gives the 28th here and March the 31st,
		// with the space and colons URL-encoded.
		assertTrue(query().contains("endTime=2026-02-28+00%3A00%3A00"));
		type(R.id.et_end_time, "2026-03");
		assertTrue(query().contains("endTime=2026-03-31+00%3A00%3A00"));
	}

	@Test
	public void aReplyAfterTheScreenIsLeftIsDropped() throws Exception {
		logIn("admin");
		// Each round opens its screen from the menu again, because leaveBeforeTheReply moves on to
		// the daily mileage screen.
		for (int button : new int[] { R.id.btn_overspeed, R.id.btn_month }) {
			open(button);
			ListView left = (ListView) screen.findViewById(R.id.list_info);
			MenuScreens.leaveBeforeTheReply(main, screen.findViewById(R.id.btn_sure), fleet);
			assertNull(left.getAdapter());
		}
	}

	@Test
	public void speedingAboveTheChosenSpeed() throws Exception {
		logIn("admin");
		open(R.id.btn_overspeed);
		// With no speed chosen, the request has no speed parameter.
		assertFalse(query().contains("speed="));
		assertEquals(List.of("鲁A12345 2 3分25秒", "鲁A23456 1 3分30秒"), rows());
		// On this screen et_carnum is the speed field, and it is filled from a picker.
		EditText speed = (EditText) screen.findViewById(R.id.et_carnum);
		speed.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Item 2 of the picker is 90, and the new query with it returns fewer speeding events for
		// 鲁A12345, down from 2 to 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("90", speed.getText().toString());
		assertTrue(query().contains("speed=90"));
		assertEquals(List.of("鲁A12345 1 2分20秒", "鲁A23456 1 3分30秒"), rows());
		assertEquals("车牌号:鲁A12345\n车队名称:第一车队\n超速次数:1\n累计超速时长:2分20秒\n驾驶员姓名:张伟", detail(0));
	}

	@Test
	public void fatigueDrivingOfTheDepartment() throws Exception {
		logIn("admin");
		open(R.id.btn_tired);
		assertTrue(query().startsWith("POST /rest/fatigueDrive/getFatigueDriveSummary?"));
		assertEquals(List.of("鲁A12345 第一车队 1", "鲁A23456 第一车队 1"), rows());
		String detail = detail(1);
		// The middle of the detail holds times, so only its start and its end are compared.
		assertTrue(detail, detail.startsWith("车牌号:鲁A23456\n车队名称:第一车队\n连续行驶时间段:"));
		assertTrue(detail, detail.endsWith("\n停车地点：青岛市城阳区正阳路\n是否疲劳驾驶：是，连续驾驶超过4小时"));
	}

	@Test
	public void stopsOfAtLeastTheTypedLength() throws Exception {
		logIn("admin");
		open(R.id.btn_stop);
		type(R.id.et_stop_time, "30");
		assertTrue(query().contains("stopTime=30"));
		assertEquals(List.of("鲁A12345 2 140", "鲁A23456 2 210", "鲁A34567 1 600"), rows());
		// A total stop time of 140 is shown in words as 2 hours 20 minutes, since 140 = 2 × 60 +
		// 20.
		assertTrue(detail(0).startsWith("车牌号:鲁A12345\n停车总次数:2\n停车总时长:140\n停车总时长文字描述:2小时20分\n第一次停车开始时间:"));
	}

	@Test
	public void dailyFuelOfTheDepartment() throws Exception {
		logIn("admin");
		open(R.id.btn_day_oil);
		assertTrue(query().startsWith("POST /rest/oilcost/getOilCostDateSummary?"));
		assertEquals(List.of("鲁A12345 1329.0 柴油", "鲁A23456 1056.9 天然气", "鲁A34567 335.7 柴油"), rows());
		// The per-100 km figure matches 387.6 / 1329.0 × 100 = 29.16…, rounded to one place.
		assertEquals("车牌号:鲁A12345\n油气耗:387.6\n里程:1329.0\n百公里油气耗:29.2\n能耗类型:柴油", detail(0));
	}

	@Test
	public void typedPlateIsTheOnlyVehicleQueried() throws Exception {
		logIn("admin");
		open(R.id.btn_day);
		type(R.id.et_carnum, "鲁A23456");
		// Typing a plate turns the department query into a single-vehicle query.
		assertTrue(query().startsWith("POST /rest/course/findOneVehicleCourse?"));
		assertEquals(List.of("鲁A23456 236.0 第一车队"), rows());

		open(R.id.btn_month);
		type(R.id.et_carnum, "鲁A34567");
		assertTrue(query().contains("vehicleName=%E9%B2%81A34567"));
		assertEquals(1, rows().size());
	}

	@Test
	public void departmentTypeFourQueriesItsOwnVehicle() throws Exception {
		// The user name saved for the login is a plate, and this user's own vehicle is queried
		// whatever plate is typed.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("USER_NAME", "鲁A12345").commit();
		logIn("鲁A12345");
		open(R.id.btn_day);
		type(R.id.et_carnum, "鲁A23456");
		assertTrue(query().contains("/findOneVehicleCourse?"));
		assertEquals(List.of("鲁A12345 298.8 第一车队"), rows());

		open(R.id.btn_month);
		assertTrue(query().contains("vehicleName=%E9%B2%81A12345"));
		assertEquals("鲁A12345", rows().get(0).split(" ")[0]);

		open(R.id.btn_overspeed);
		assertTrue(query().startsWith("POST /rest/overspeed/getOverSpeedDetails?"));
		// For this user the speeding screen lists each event rather than totals per vehicle.
		assertEquals(List.of("鲁A12345 1 1分5秒", "鲁A12345 1 2分20秒"), rows());

		open(R.id.btn_tired);
		assertTrue(query().startsWith("POST /rest/fatigueDrive/getFatigueDriveDetail?"));
		assertTrue(detail(0).contains("\n连续行驶时长：4小时25分\n"));
	}

	@Test
	public void emptyAndFailedRepliesAreToldAndCloseTheProgress() throws Exception {
		logIn("admin");
		open(R.id.btn_day);
		type(R.id.et_start_time, "2020-01-01 00:00:00");
		type(R.id.et_end_time, "2020-01-31 00:00:00");
		query();
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), rows());

		// With an expired session cookie the reply has no rows, and the parsing error's message is
		// shown in an alert; query still returns, so the progress dialog has closed.
		MainApplication.setCookiesC("SUBSESSION=expired");
		query();
		assertEquals("提示:", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals("No value for rows", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		open(R.id.btn_stop);
		int sent = fleet.requests().size();
		// With the stop length blank, the check fails before any request: the alert is there at
		// once and the request count is unchanged.
		screen.findViewById(R.id.btn_sure).performClick();
		assertEquals("填写信息不完整!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(sent, fleet.requests().size());
	}
}
