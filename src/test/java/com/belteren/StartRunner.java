package com.belteren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belteren.activity.MainActivity;
import com.belteren.activity.R;
import com.belteren.main.MainApplication;
import com.belteren.ui.adpter.CamerasAdpter;
import com.belteren.video.MVideoViewActivity;

import com.belteren.main.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
		cameras(main);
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

	/** The chosen vehicle's cameras, its pictures and the snapshot command, and live video. */
	private void cameras(MainActivity main) throws Exception {
		main.findViewById(R.id.rl_carinfo).performClick();
		main.findViewById(R.id.btn_camera).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView cameras = (ListView) main.findViewById(R.id.list_cinfo);
		main.findViewById(R.id.btn_search).performClick();
		StandIns.waitFor(() -> cameras.getAdapter() != null);
		screenshot(main, "cameras");
		cameras.performItemClick(cameras.getAdapter().getView(0, null, cameras), 0, 0);
		screenshot(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "camera-details");
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		main.findViewById(R.id.imbtn_left).performClick();
		main.findViewById(R.id.btn_imgs).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView pictures = (ListView) main.findViewById(R.id.list_pic);
		main.findViewById(R.id.btn_selectimg).performClick();
		StandIns.waitFor(() -> pictures.getAdapter() != null);
		screenshot(main, "pictures");
		main.findViewById(R.id.btn_sendcmd).performClick();
		StandIns.waitFor(() -> pictures.getAdapter() instanceof CamerasAdpter);
		screenshot(main, "snapshot-cameras");
		pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		screenshot(ask.getWindow().getDecorView(), "snapshot-ask");
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		StandIns.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
		screenshot(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "snapshot-sent");
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		main.findViewById(R.id.fanhui).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView depts = (ListView) main.findViewById(R.id.list_depts);
		StandIns.waitFor(() -> depts.getAdapter() != null);
		main.findViewById(R.id.btn_videos).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView videos = (ListView) main.findViewById(R.id.list_cinfo);
		main.findViewById(R.id.btn_search).performClick();
		StandIns.waitFor(() -> videos.getAdapter() != null);
		screenshot(main, "video-cameras");
		videos.performItemClick(videos.getAdapter().getView(0, null, videos), 0, 0);
		ActivityController<MVideoViewActivity> playing = Robolectric.buildActivity(MVideoViewActivity.class, next(10000)).setup();
		Activity video = playing.get();
		ImageView frame = (ImageView) video.findViewById(R.id.img_video);
		StandIns.waitFor(() -> frame.getDrawable() != null && "视频缓冲成功,开始播放".equals(ShadowToast.getTextOfLatestToast()));
		screenshot(video, "video");
		playing.pause().stop().destroy();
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
