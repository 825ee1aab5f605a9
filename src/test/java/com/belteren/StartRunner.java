package com.belteren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belteren.activity.MainActivity;
import com.belteren.activity.R;
import com.belteren.fragment.SanhuFragment;
import com.belteren.main.MainApplication;

import com.belteren.main.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app in its host, Robolectric, from the launcher on, and writes a screenshot
 * of each screen into target/screens/. Run with: mvn test -Dtest=StartRunner
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRunner {
	private final File screens = new File("target/screens");
	private int shot = 0;

	@Test
	public void start() throws Exception {
		screens.mkdirs();
		StandIns.start();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		screenshot(welcome, "welcome");

		Activity login = follow(6000);
		screenshot(login, "login");

		int toasts = ShadowToast.shownToastCount();
		logIn(login, "admin", "wrong-password");
		StandIns.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		System.out.println("toast: " + ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText());
		screenshot(login, "login-wrong-password");

		logIn(login, "admin", "admin123");
		MainActivity main = (MainActivity) follow(10000);
		mainMenu(main);
		violationsAndAddingVehicles(main);
	}

	/** The main menu, and choosing a department's vehicle on the vehicle choice screen. */
	private void mainMenu(MainActivity main) throws Exception {
		ListView depts = (ListView) main.findViewById(R.id.list_depts);
		StandIns.waitFor(() -> depts.getAdapter() != null);
		main.findViewById(R.id.rl_locationinfo).performClick();
		main.findViewById(R.id.rl_chatinfo).performClick();
		screenshot(main, "main-menu");

		main.findViewById(R.id.imbtn_left).performClick();
		screenshot(main, "vehicle-choice");
		depts.performItemClick(depts.getAdapter().getView(0, null, depts), 0, 0);
		screenshot(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "vehicle-choice-dialog");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		StandIns.waitFor(() -> "选择车辆".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		screenshot(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "vehicles");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		System.out.println("chosen vehicle: " + MainApplication.getCarNumInfo().getVname());
		ListView next = (ListView) main.findViewById(R.id.list_depts);
		StandIns.waitFor(() -> next.getAdapter() != null);
	}

	/**
	 * Violations of the chosen plate, adding a vehicle to the violation watch, the user's violation
	 * records, and adding a vehicle for a team (device, contract, commit) and for a private owner.
	 */
	private void violationsAndAddingVehicles(MainActivity main) throws Exception {
		// The violation account is the login name the login keeps when 记住密码 is ticked.
		main.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("USER_NAME", "admin").commit();
		View menu = ((ViewGroup) main.findViewById(R.id.slideHolder)).getChildAt(0);
		java.util.function.IntConsumer open = button -> {
			if (menu.getVisibility() != View.VISIBLE) {
				main.findViewById(R.id.imbtn_left).performClick();
			}
			main.findViewById(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		};
		open.accept(R.id.btn_infomation);
		main.findViewById(R.id.btn_sure).performClick();
		ListView list = (ListView) main.findViewById(R.id.list_info);
		StandIns.waitFor(() -> list.getAdapter() != null);
		screenshot(main, "violations-of-a-plate");
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		screenshot(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "violation-content");
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		open.accept(R.id.btn_weizhangjiache);
		((EditText) main.findViewById(R.id.et_carnum)).setText("鲁A34567");
		main.findViewById(R.id.et_carleixing).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		screenshot(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "plate-type-picker");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		int toasts = ShadowToast.shownToastCount();
		main.findViewById(R.id.btn_sure).performClick();
		StandIns.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		screenshot(main, "violation-watch-added");

		open.accept(R.id.btn_weizhangchaxun);
		ListView records = (ListView) main.findViewById(R.id.list_info);
		StandIns.waitFor(() -> records.getAdapter() != null);
		screenshot(main, "violation-records");

		// a team: 济南分公司 (row 0) "选择车队" (item 3), then on the form "选择车队" again:
		// 济南分公司 "查询下一级" (item 1), 第一车队 (row 0) "选择车队" (item 0)
		open.accept(R.id.btn_users);
		ListView depts = (ListView) main.findViewById(R.id.list_depts);
		StandIns.waitFor(() -> depts.getAdapter() != null);
		depts.performItemClick(depts.getAdapter().getView(0, null, depts), 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.btn_xuanche).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView teams = (ListView) main.findViewById(R.id.list_depts);
		StandIns.waitFor(() -> teams.getAdapter() != null);
		screenshot(main, "team-choice");
		for (int item : new int[] { 1, 0 }) {
			teams.performItemClick(teams.getAdapter().getView(0, null, teams), 0, 0);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		}
		shadowOf(Looper.getMainLooper()).idle();
		for (String plate : new String[] { "鲁A56789", "鲁B11111" }) {
			if (menu.getVisibility() == View.VISIBLE) {
				main.findViewById(R.id.imbtn_left).performClick();
			}
			View form = StandIns.screen(main).getView();
			((EditText) form.findViewById(R.id.et_shebei)).setText("860001");
			form.findViewById(R.id.btn_shebei).performClick();
			StandIns.waitFor(() -> ((TextView) form.findViewById(R.id.et_carid)).getText().length() > 0);
			((EditText) form.findViewById(R.id.et_carname)).setText(plate);
			((EditText) form.findViewById(R.id.et_cardajia)).setText("LVIN0001");
			((EditText) form.findViewById(R.id.et_color)).setText("白色");
			((EditText) form.findViewById(R.id.et_name)).setText("张三");
			screenshot(main, plate.startsWith("鲁A") ? "adding-vehicle-for-team" : "adding-vehicle-private-owner");
			form.findViewById(R.id.btn_send).performClick();
			Activity step = follow(10000);
			if (plate.startsWith("鲁A")) {
				((EditText) step.findViewById(R.id.et_hetong)).setText("HT2024001");
				step.findViewById(R.id.btn_hetong).performClick();
				TextView contract = (TextView) step.findViewById(R.id.textView);
				StandIns.waitFor(() -> contract.getText().length() > 0);
				((EditText) step.findViewById(R.id.et_xingming)).setText("张三");
				((EditText) step.findViewById(R.id.et_shenfen)).setText("370102199001011234");
				((EditText) step.findViewById(R.id.et_phone)).setText("138 0531 0000");
				screenshot(step, "contract");
				step.findViewById(R.id.btn_send).performClick();
				step = follow(10000);
			}
			screenshot(step, "commit");
			android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			step.findViewById(R.id.btn_send).performClick();
			StandIns.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
			System.out.println("committed: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			// the dialog is laid out on the thread that showed it
			View told = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
			StandIns.waitFor(() -> told.getWidth() > 0);
			screenshot(told, "committed");
			if (plate.startsWith("鲁A")) {
				// then a private owner: nothing in the menu opens SanhuFragment
				main.placeView(new SanhuFragment(), true);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}

	private void logIn(Activity login, String name, String password) {
		((EditText) login.findViewById(R.id.et_username)).setText(name);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	/** Waits for the screen the app starts next and brings it up. */
	private Activity follow(long timeoutMillis) throws Exception {
		Intent next = next(timeoutMillis);
		Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	private Intent next(long timeoutMillis) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no screen was started");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return next;
	}

	private void screenshot(Activity activity, String name) throws Exception {
		screenshot(activity.getWindow().getDecorView(), name);
	}

	private void screenshot(View root, String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + file);
	}
}
