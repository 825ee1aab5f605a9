package com.belteren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belteren.activity.MainActivity;
import com.belteren.activity.R;
import com.belteren.fragment.MainDeptFragment;
import com.belteren.main.MainApplication;
import com.belteren.util.ui.Alert;
import com.talriza.kit.utils.ui.MProgressDialog;

import com.belteren.main.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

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
		library(main);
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

	/** The older department tree with check boxes, the kit's progress dialog, navigation bar and GIF, the exit screen. */
	private void library(MainActivity main) throws Exception {
		View menu = ((ViewGroup) main.findViewById(R.id.slideHolder)).getChildAt(0);
		main.placeView(new MainDeptFragment(), menu.getVisibility() == View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idle();
		ListView tree = (ListView) main.findViewById(R.id.code_list);
		StandIns.waitFor(() -> tree.getAdapter() != null);
		screenshot(main, "old-dept-tree");
		tree.performItemClick(tree.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		tree.performItemClick(tree.getChildAt(2), 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		tree.getChildAt(4).findViewById(R.id.chbSelect).performClick();
		screenshot(main, "old-dept-tree-open");
		GridView tools = (GridView) ((ViewGroup) main.findViewById(R.id.toolBar)).getChildAt(0);
		Dialog before = ShadowAlertDialog.getLatestAlertDialog();
		tools.performItemClick(tools.getChildAt(0), 0, 0);
		StandIns.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		screenshot(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "old-dept-tree-vehicles");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		System.out.println("chosen vehicle: " + MainApplication.getCarNumInfo().getVname());

		Dialog loading = MProgressDialog.CreateDialog(main, "正在加载…", true, false);
		loading.show();
		screenshot(loading.getWindow().getDecorView(), "kit-progress-dialog");
		loading.dismiss();

		Activity kit = Robolectric.buildActivity(Activity.class).setup().get();
		kit.setContentView(R.layout.activity_text);
		screenshot(kit, "kit-navigation-bar-and-gif");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
		screenshot(kit, "kit-gif-next-frame");

		Alert.MAlertDilog(main);
		Activity exit = follow(1000);
		screenshot(exit, "exit-screen");
		exit.findViewById(R.id.exitBtn1).performClick();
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
