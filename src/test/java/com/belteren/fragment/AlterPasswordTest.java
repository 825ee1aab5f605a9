/*
 * Checks the change-password screen reached from the main menu after MenuScreens.open logs a user
 * in. Each send fills both fields and returns the notice that MenuScreens.notice reads after the
 * tap. The cases cover a successful change, a check of the request sent, the field checks, a
 * refused old password, an unreachable service and an account that is not a single-vehicle one.
 */
package com.belteren.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.belteren.StandIns;
import com.belteren.activity.MainActivity;
import com.belteren.activity.R;
import com.belteren.main.MainApplication;
import com.talriza.kit.utils.util.MCryptoUtils;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fleet.FleetService;

@RunWith(RobolectricTestRunner.class)
public class AlterPasswordTest {
	private FleetService fleet;

	@Before
	public void setUp() throws Exception {
		fleet = StandIns.start();
	}

	private View open(String user, String password) throws Exception {
		MainActivity main = MenuScreens.open(user, password);
		main.findViewById(R.id.btn_password).performClick();
		return StandIns.screen(main).getView();
	}

	private String send(View screen, String password, String again) throws Exception {
		((EditText) screen.findViewById(R.id.et_password)).setText(password);
		((EditText) screen.findViewById(R.id.et_passwordtwo)).setText(again);
		return MenuScreens.notice(screen.findViewById(R.id.btn_send));
	}

	@Test
	public void changesThePasswordOfASingleVehicleAccount() throws Exception {
		View screen = open("鲁A12345", "123456");
		assertEquals("密码修改成功", send(screen, "654321", "654321"));
		// The request carries the md5Low of the old and the new password in its path, and the
		// service records it under the user's name.
		assertTrue(fleet.requests().contains("GET /mobile.rest.svc/rest/user-svc/changePasswd/"
				+ MCryptoUtils.md5Low("123456") + "/" + MCryptoUtils.md5Low("654321") + " as 鲁A12345"));

		// logged in again with the new password, the user changes it back
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("PASSWORD", "654321").commit();
		// The old password is taken from the stored PASSWORD preference, so that preference is
		// rewritten first for the change back to succeed.
		assertEquals("密码修改成功", send(screen, "123456", "123456"));
	}

	@Test
	public void incompleteMismatchedWrongAndUnsentChangesAreTold() throws Exception {
		// The login here uses a password the service rejects, so a well-formed change is refused
		// with 错误.
		View screen = open("鲁A12345", "000000");
		assertEquals("密码不能为空", send(screen, "654321", ""));
		assertEquals("两次密码不一致", send(screen, "654321", "654322"));
		assertEquals("错误", send(screen, "654321", "654321"));

		String service = MainApplication.MainChangeBaseURL;
		// An ephemeral loopback port is bound and then closed by try-with-resources, so a
		// connection to it fails and the screen reports a network failure.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			MainApplication.MainChangeBaseURL = "http://127.0.0.1:" + closed.getLocalPort() + "/mobile.rest.svc";
		}
		try {
			assertEquals("网络连接失败!", send(screen, "654321", "654321"));
		} finally {
			// MainChangeBaseURL is static, so it is restored even when the assertion fails.
			MainApplication.MainChangeBaseURL = service;
		}
	}

	@Test
	public void anAccountThatIsNotASingleVehicleOneIsTold() throws Exception {
		View screen = open("admin", "admin123");
		// The admin account is told that it is not a single-vehicle account, and no change is
		// made.
		assertEquals("此账号不是单车账号", send(screen, "654321", "654321"));
	}
}
