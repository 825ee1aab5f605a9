/*
 * Drives the violation screens of MainActivity against the FleetService returned by
 * StandIns.start: querying one plate's violations and their detail, listing the logged-in user's
 * records, and adding a watched vehicle. setUp stores the user name in the userInfo preferences
 * before openMain, so every test starts as admin on a fresh main activity. open clicks a menu
 * button and returns the screen that click brought up, and rows flattens a list's CarInfo adapter
 * into plate-and-location strings for comparison. The add test changes the fleet's violationWatch
 * array and trims it back in its finally block.
 */
package com.belteren.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belteren.StandIns;
import com.belteren.activity.MainActivity;
import com.belteren.activity.R;
import com.belteren.util.myclass.CarInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import fleet.FleetService;

@RunWith(RobolectricTestRunner.class)
public class ViolationsTest {
	/**
	 * Kept so the add test can read the service's request log and restore its violationWatch data.
	 */
	private FleetService fleet;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		fleet = StandIns.start();
		// the login keeps the name when 记住密码 is ticked
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("USER_NAME", "admin").commit();
		main = StandIns.openMain("admin");
	}

	/**
	 * The click must come first so that StandIns.screen is read after the new screen is shown.
	 */
	private View open(int menuButton) {
		main.findViewById(menuButton).performClick();
		return StandIns.screen(main).getView();
	}

	private static List<String> rows(ListView list) throws InterruptedException {
		// The adapter is set only once the query answer arrives, so reading waits for it; an
		// adapter with zero items gives an empty list.
		StandIns.waitFor(() -> list.getAdapter() != null);
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Items are cast to CarInfo, so a list whose items are of another type fails here with
			// ClassCastException.
			CarInfo info = (CarInfo) adapter.getItem(i);
			rows.add(info.getHphm() + " " + info.getWfdz());
		}
		return rows;
	}

	@Test
	public void violationsOfAPlateAndTheirContent() throws Exception {
		View screen = open(R.id.btn_infomation);
		// With the plate field still empty, confirming must raise the incomplete-information alert
		// instead of running a query.
		screen.findViewById(R.id.btn_sure).performClick();
		assertEquals("填写信息不完整!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		((EditText) screen.findViewById(R.id.et_carnum)).setText("鲁A12345");
		screen.findViewById(R.id.btn_sure).performClick();
		ListView list = (ListView) screen.findViewById(R.id.list_info);
		assertEquals(List.of("鲁A12345 经十路与舜耕路路口", "鲁A12345 二环东路北园大街段"), rows(list));
		// performItemClick needs a row view; getView with a null convertView builds one for
		// position 1, the second violation, whose content the detail alert must show.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		assertEquals("违章内容:超过规定时速未达20%", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void theUsersRecords() throws Exception {
		// Only the logged-in user's record is listed, one row.
		View screen = open(R.id.btn_weizhangchaxun);
		assertEquals(List.of("鲁A23456 工业南路"), rows((ListView) screen.findViewById(R.id.list_info)));
	}

	@Test
	public void addedVehicleShowsInTheUsersRecordsOnce() throws Exception {
		View screen = open(R.id.btn_weizhangjiache);
		((EditText) screen.findViewById(R.id.et_carnum)).setText("鲁A34567");
		// Only the plate is filled in, so this confirm is refused until a vehicle type is chosen.
		screen.findViewById(R.id.btn_sure).performClick();
		assertEquals("填写信息不完整!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// A single ACTION_DOWN is enough to open the type picker; item 2 is the small-car plate
		// type, which the request checked below sends as carType=03.
		screen.findViewById(R.id.et_carleixing).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("小型汽车号牌", ((EditText) screen.findViewById(R.id.et_carleixing)).getText().toString());
		// Size before any addition, so the finally block removes exactly the entries this test
		// inserted, even when an assertion fails.
		int watched = fleet.data().getAsJsonArray("violationWatch").size();
		try {
			// The same vehicle is added twice: the first confirm must succeed and the second be
			// refused, which is why the records list shows it only once.
			for (String told : new String[] { "添加成功", "添加失败" }) {
				// Counting toasts before the click lets waitFor tell a new toast from one left by
				// the previous round.
				int toasts = ShadowToast.shownToastCount();
				screen.findViewById(R.id.btn_sure).performClick();
				StandIns.waitFor(() -> ShadowToast.shownToastCount() > toasts);
				assertEquals(told, ShadowToast.getTextOfLatestToast());
			}
			// The plate reaches the server without its leading province character, and the user
			// name comes from the preferences written in setUp.
			assertTrue(fleet.requests().contains("POST /rest/vioSurveil/insertRecord?carNum=A34567&userName=admin&carType=03 as admin"));
			View records = open(R.id.btn_weizhangchaxun);
			assertEquals(List.of("鲁A23456 工业南路", "鲁A34567 青银高速济南段"), rows((ListView) records.findViewById(R.id.list_info)));
		} finally {
			// Index watched is always the first entry this test added, so each removal shifts the
			// next added entry into it until the original size is back.
			while (fleet.data().getAsJsonArray("violationWatch").size() > watched) {
				fleet.data().getAsJsonArray("violationWatch").remove(watched);
			}
		}
	}
}
