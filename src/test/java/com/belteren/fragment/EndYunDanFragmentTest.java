/*
 * Opens the end-of-waybill screen after logging in with a plate as the user name, then checks two
 * things: sending posts the notice to that plate's vehicle, and a blank plate stops the send. Both
 * tests read the alert through MenuScreens.notice, and each recorded request ends with the user it
 * was sent as.
 */
package com.belteren.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.belteren.StandIns;
import com.belteren.activity.MainActivity;
import com.belteren.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fleet.FleetService;

@RunWith(RobolectricTestRunner.class)
public class EndYunDanFragmentTest {
	private FleetService fleet;
	private View screen;

	@Before
	public void setUp() throws Exception {
		fleet = StandIns.start();
		// The user name is the plate, so the screen's plate field starts out filled with it.
		MainActivity main = MenuScreens.open("鲁A12345", "123456");
		main.findViewById(R.id.btn_endyundan).performClick();
		screen = StandIns.screen(main).getView();
	}

	@Test
	public void sendsTheEndOfWaybillNoticeToTheAccountsVehicle() throws Exception {
		assertEquals("鲁A12345", ((EditText) screen.findViewById(R.id.et_carnum)).getText().toString());
		assertEquals("车辆: 发送结果:发送成功", MenuScreens.notice(screen.findViewById(R.id.btn_send)));
		assertTrue(fleet.requests().contains("POST /mobile.rest.svc/rest/curloc-svc/sendMessage/鲁A12345/本次运单已结束 as 鲁A12345"));
	}

	@Test
	public void anEmptyPlateIsTold() throws Exception {
		((EditText) screen.findViewById(R.id.et_carnum)).setText("");
		assertEquals("填写信息不完整!", MenuScreens.notice(screen.findViewById(R.id.btn_send)));
	}
}
