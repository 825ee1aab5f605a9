/*
 * Sends a text message from the menu's message screen. A vehicle chosen in MainApplication before
 * the screen opens fills its plate field, and the typed text is posted with the plate in the
 * request path. A plate without any text gets the incomplete-form notice instead.
 */
package com.belteren.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.belteren.StandIns;
import com.belteren.activity.MainActivity;
import com.belteren.activity.R;
import com.belteren.main.MainApplication;
import com.belteren.util.myclass.CarNumInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fleet.FleetService;

@RunWith(RobolectricTestRunner.class)
public class SendMsgFragmentTest {
	private FleetService fleet;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		fleet = StandIns.start();
		main = MenuScreens.open("admin", "admin123");
	}

	/**
	 * Each test opens the screen itself, so it can set the chosen vehicle first.
	 */
	private View open() {
		main.findViewById(R.id.btn_sendmsg).performClick();
		return StandIns.screen(main).getView();
	}

	@Test
	public void sendsATextToTheChosenVehicle() throws Exception {
		CarNumInfo car = new CarNumInfo();
		car.setVname("鲁A23456");
		MainApplication.setCarNumInfo(car);
		View screen = open();
		assertEquals("鲁A23456", ((EditText) screen.findViewById(R.id.et_carnum)).getText().toString());
		((EditText) screen.findViewById(R.id.et_cont)).setText("请回公司");

		assertEquals("车辆: 发送结果:发送成功", MenuScreens.notice(screen.findViewById(R.id.btn_send)));
		assertTrue(fleet.requests().contains("POST /mobile.rest.svc/rest/curloc-svc/sendMessage/鲁A23456/请回公司 as admin"));
	}

	@Test
	public void anIncompleteFormIsTold() throws Exception {
		View screen = open();
		((EditText) screen.findViewById(R.id.et_carnum)).setText("鲁A23456");
		assertEquals("填写信息不完整!", MenuScreens.notice(screen.findViewById(R.id.btn_send)));
	}
}
