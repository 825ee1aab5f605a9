/*
 * Fills the vehicle-offer form by typing and by picking from the dialogs its fields open, then
 * checks the publish request, the notice for a half-filled form and the notice when publishing
 * fails. setUp logs in as admin and opens the screen; fill must run before each send that is meant
 * to succeed.
 */
package com.belteren.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.belteren.StandIns;
import com.belteren.activity.MainActivity;
import com.belteren.activity.R;
import com.belteren.main.MainApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import fleet.FleetService;

@RunWith(RobolectricTestRunner.class)
public class FaBuCheYuanFragmentTest {
	private FleetService fleet;
	private View screen;

	@Before
	public void setUp() throws Exception {
		fleet = StandIns.start();
		MainActivity main = MenuScreens.open("admin", "admin123");
		main.findViewById(R.id.btn_fabucheyuan).performClick();
		screen = StandIns.screen(main).getView();
	}

	private void type(int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	/** Touches the field and picks the named choice of the picker it opens. */
	private void pick(int field, String choice) {
		// The picker opens on the touch-down alone; no click is sent to the field.
		screen.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(picker).getItems();
		// Every item whose text equals the choice is clicked; when none matches, the field keeps
		// its old text and the assertion below fails.
		for (int i = 0; i < items.length; i++) {
			if (items[i].toString().equals(choice)) {
				shadowOf(picker).clickOnItem(i);
			}
		}
		assertEquals(choice, ((EditText) screen.findViewById(field)).getText().toString());
	}

	private void fill() {
		type(R.id.et_carnum, "鲁A34567");
		pick(R.id.et_carleixing, "冷藏保温车");
		pick(R.id.et_carweizhi, "山东省济南市");
		pick(R.id.et_carmudi, "山东省青岛市");
		type(R.id.et_lianxiren, "王师傅");
		type(R.id.et_phone, "13800000000");
		type(R.id.et_carzhongliang, "20");
		type(R.id.et_carchang, "9.6");
		type(R.id.et_youxiaoqixian, "3");
	}

	@Test
	public void publishesAVehicleOfferFilledWithThePickers() throws Exception {
		fill();
		assertEquals("发布成功", MenuScreens.notice(screen.findViewById(R.id.btn_send)));
		// Only the latest recorded request is checked; its query string carries the plate
		// URL-encoded, and the user comes last after " as ".
		String sent = fleet.requests().get(fleet.requests().size() - 1);
		assertTrue(sent, sent.startsWith("POST /mobile.rest.svc/rest/vres-svc/publishVResource?") && sent.endsWith(" as admin"));
		assertTrue(sent, sent.contains("typeNum=71642") && sent.contains("vehicleNum=%E9%B2%81A34567"));
	}

	@Test
	public void anIncompleteFormIsTold() throws Exception {
		type(R.id.et_carnum, "鲁A34567");
		pick(R.id.et_carleixing, "普通货车");
		assertEquals("填写信息不完整!", MenuScreens.notice(screen.findViewById(R.id.btn_send)));
	}

	@Test
	public void aPublishThatFailsIsTold() throws Exception {
		fill();
		// Clearing the user's department after the form is filled makes the publish fail, so the
		// failure notice is expected instead of success.
		MainApplication.setUserDept(null);
		assertEquals("网络连接失败!", MenuScreens.notice(screen.findViewById(R.id.btn_send)));
	}
}
