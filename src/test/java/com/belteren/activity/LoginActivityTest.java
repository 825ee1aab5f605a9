/*
 * Drives the login screen through Robolectric against the FleetService that StandIns.start
 * returns, and checks what each outcome leaves behind. The outcomes covered are the started main
 * activity and session service, the stored cookies, toasts, field errors, the back dialog and the
 * "userInfo" preferences. Every test types into the two fields and taps the button through
 * tapLogin. When a test must wait for the whole exchange, it uses logIn, which waits for the
 * second cookie to arrive.
 */
package com.belteren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belteren.StandIns;
import com.belteren.main.MainApplication;
import com.belteren.service.HoldSessionService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import fleet.FleetService;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * Kept so a test can count the requests the service has received and show that a login was
	 * refused before any request went out.
	 */
	private FleetService fleet;
	private LoginActivity login;

	@Before
	public void setUp() throws Exception {
		fleet = StandIns.start();
		// Both cookies are cleared before every test, so logIn's wait on the second cookie ends
		// only on a reply to this test's own login.
		MainApplication.setCookies("");
		MainApplication.setCookiesC("");
		// Built from FirstActivity but held as a LoginActivity, so FirstActivity must be that type
		// or a subclass of it.
		login = Robolectric.buildActivity(FirstActivity.class).setup().get();
	}

	private void tapLogin(String name, String password) {
		((EditText) login.findViewById(R.id.et_username)).setText(name);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	/** Logs in and waits for both logins' replies, so that none reaches a later test. */
	private void logIn(String name, String password) throws Exception {
		tapLogin(name, password);
		StandIns.waitFor(() -> !MainApplication.getCookiesC().isEmpty());
	}

	@Test
	public void rightPasswordLogsInToBothServicesAndOpensMainMenu() throws Exception {
		logIn("admin", "admin123");

		// Only the first started activity and the first started service are read, so the order of
		// these two checks matches the order in which they are taken from the shadow application.
		Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("admin", main.getStringExtra("username"));
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(HoldSessionService.class.getName(), service.getComponent().getClassName());
		assertTrue(MainApplication.getCookies().startsWith("JSESSIONID="));
		assertTrue(MainApplication.getCookiesC().startsWith("SUBSESSION="));
		assertTrue(login.isFinishing());
	}

	@Test
	public void wrongPasswordIsToldAndStaysOnLoginScreen() throws Exception {
		// The wrong-password reply comes back asynchronously, so the test waits for the toast
		// count to rise above this value rather than reading the latest toast at once.
		int before = ShadowToast.shownToastCount();
		tapLogin("admin", "wrong-password");
		StandIns.waitFor(() -> ShadowToast.shownToastCount() > before);

		Toast toast = ShadowToast.getLatestToast();
		// The toast uses a custom view, so its text is read from the tv_msg view inside it and not
		// from the toast's own text.
		assertEquals("用户名或密码错误!", ((TextView) toast.getView().findViewById(R.id.tv_msg)).getText().toString());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void checksStopTheLoginBeforeAnyRequest() {
		int sent = fleet.requests().size();
		tapLogin("", "");
		// Both empty fields are flagged on a single tap, each with its own error string.
		assertEquals(login.getString(R.string.username_e), ((EditText) login.findViewById(R.id.et_username)).getError().toString());
		assertEquals(login.getString(R.string.password_e), ((EditText) login.findViewById(R.id.et_password)).getError().toString());

		tapLogin("admin", "123");
		// A password of three characters gets its own error, password_e2, distinct from the
		// empty-field one.
		assertEquals(login.getString(R.string.password_e2), ((EditText) login.findViewById(R.id.et_password)).getError().toString());
		// An unchanged request count shows that neither tap reached the service.
		assertEquals(sent, fleet.requests().size());
	}

	@Test
	public void rememberedPasswordFillsTheNextLoginScreen() throws Exception {
		((CheckBox) login.findViewById(R.id.checkbox1)).setChecked(true);
		logIn("admin", "admin123");

		// A second login screen is built in the same test, so it reads the preferences that the
		// remembered login just wrote.
		LoginActivity next = Robolectric.buildActivity(FirstActivity.class).setup().get();
		assertTrue(((CheckBox) next.findViewById(R.id.checkbox1)).isChecked());
		assertEquals("admin", ((EditText) next.findViewById(R.id.et_username)).getText().toString());
		assertEquals("admin123", ((EditText) next.findViewById(R.id.et_password)).getText().toString());
	}

	@Test
	public void backAsksBeforeLeaving() {
		// Both the down and the up event are dispatched, so the dialog appears whether the
		// activity reacts to the press or to the release.
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("确定要退出吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(login.isFinishing());
	}

	@Test
	public void plateNameIsKeptEvenWithoutRememberPassword() throws Exception {
		// The user name is a plate number, so it and the password are stored even though the
		// remember box is left unchecked, as ISCHECK false shows.
		logIn("鲁A12345", "123456");

		SharedPreferences sp = login.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		assertEquals("鲁A12345", sp.getString("USER_NAME", ""));
		assertEquals("123456", sp.getString("PASSWORD", ""));
		assertFalse(sp.getBoolean("ISCHECK", false));
	}
}
