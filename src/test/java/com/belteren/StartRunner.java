/*
 * Runs the whole app in one Robolectric test, starting at the welcome screen, and saves a PNG of
 * each screen reached. start calls the section methods in a fixed order, because each one leaves
 * state the next depends on: the logged-in user, the chosen vehicle, and whether the slide menu is
 * open. follow and next wait for the intent of the next activity the app starts and build that
 * activity. The screenshot methods idle the main looper, draw a view into a bitmap and write it
 * under a running number. StandIns provides the services, the login cookies and waitFor.
 */
package com.belteren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belteren.activity.LoginActivity;
import com.belteren.activity.MainActivity;
import com.belteren.activity.R;
import com.belteren.fragment.MenuScreens;
import com.belteren.fragment.MainDeptFragment;
import com.belteren.main.MainApplication;
import com.belteren.util.ui.Alert;
import com.talriza.kit.utils.ui.MProgressDialog;
import com.belteren.ui.adpter.CamerasAdpter;
import com.belteren.video.MVideoViewActivity;

import com.belteren.main.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app in its host, Robolectric, from the launcher on, and writes a screenshot
 * of each screen into target/screens/. Run with: mvn test -Dtest=StartRunner
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRunner {
	/**
	 * A relative path, so the files land under the working directory of the test run.
	 */
	private final File screens = new File("target/screens");
	/**
	 * Incremented before each file, so the first screenshot is number 01 and files sort in the
	 * order taken.
	 */
	private int shot = 0;

	@Test
	public void start() throws Exception {
		// Creates the folder so the later FileOutputStream calls can create files in it.
		screens.mkdirs();
		// Must run before the first activity is built, so the app reads the rewritten URLs.
		StandIns.start();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		screenshot(welcome, "welcome");

		// The welcome screen starts the login screen by itself; up to 6 seconds are allowed for
		// that.
		Activity login = follow(6000);
		screenshot(login, "login");

		// The toast count is taken before the attempt, so the wait ends only on a toast shown
		// after it.
		int toasts = ShadowToast.shownToastCount();
		logIn(login, "admin", "wrong-password");
		StandIns.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		// The toast uses its own view, so its text is read from that view's tv_msg.
		System.out.println("toast: " + ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText());
		screenshot(login, "login-wrong-password");

		logIn(login, "admin", "admin123");
		// A correct login must start MainActivity next, or this cast fails.
		MainActivity main = (MainActivity) follow(10000);
		// Each section expects the state left by the one before it, so this order must be kept.
		mainMenu(main);
		map(main);
		messages(main);
		statistics(main);
		cameras(main);
		violationsAndAddingVehicles(main);
		library(main);
	}

	/** The main menu, and choosing a department's vehicle on the vehicle choice screen. */
	private void mainMenu(MainActivity main) throws Exception {
		ListView depts = (ListView) main.findViewById(R.id.list_depts);
		// The department list must be loaded before its first row can be clicked below.
		StandIns.waitFor(() -> depts.getAdapter() != null);
		main.findViewById(R.id.rl_locationinfo).performClick();
		main.findViewById(R.id.rl_chatinfo).performClick();
		screenshot(main, "main-menu");

		main.findViewById(R.id.imbtn_left).performClick();
		screenshot(main, "vehicle-choice");
		// The row view is built from the adapter instead of taken from laid-out children, so the
		// click works even before layout.
		depts.performItemClick(depts.getAdapter().getView(0, null, depts), 0, 0);
		screenshot(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "vehicle-choice-dialog");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Waits until the latest dialog carries the title 选择车辆, showing that the vehicle list has
		// replaced the department dialog.
		StandIns.waitFor(() -> "选择车辆".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		screenshot(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "vehicles");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		System.out.println("chosen vehicle: " + MainApplication.getCarNumInfo().getVname());
		// The list is looked up again and awaited, so later sections start from a loaded vehicle
		// choice screen.
		ListView next = (ListView) main.findViewById(R.id.list_depts);
		StandIns.waitFor(() -> next.getAdapter() != null);
	}

	/** The chosen vehicle's position on the map, and its track of the last day as a list and on the map. */
	private void map(MainActivity main) throws Exception {
		// The location button is reached through the current screen's imbtn_left only when it is
		// not already shown.
		if (!main.findViewById(R.id.btn_location).isShown()) {
			StandIns.screen(main).getView().findViewById(R.id.imbtn_left).performClick();
		}
		main.findViewById(R.id.btn_location).performClick();
		Activity position = follow(1000);
		TextView location = (TextView) position.findViewById(R.id.tv_location);
		// The position screen is photographed only once its address text has arrived.
		StandIns.waitFor(() -> location.getText().length() > 0);
		screenshot(position, "map-position");
		// Finishing the position screen returns control to the main activity for the history
		// steps.
		position.finish();

		main.findViewById(R.id.btn_path).performClick();
		View history = StandIns.screen(main).getView();
		screenshot(main, "history");
		// A single ACTION_DOWN touch opens the picker, because the field reacts to touches rather
		// than clicks.
		history.findViewById(R.id.et_start_time).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Dialog picker = ShadowDialog.getLatestDialog();
		screenshot(picker.getWindow().getDecorView(), "date-picker");
		((NumberPicker) ((ViewGroup) picker.findViewById(R.id.date)).getChildAt(4)).setValue(0);
		picker.findViewById(R.id.btn_sure).performClick();
		ListView list = (ListView) history.findViewById(R.id.list_locations);
		// Tapping btn_sure sends the query; the list was looked up first so the wait can watch its
		// adapter.
		history.findViewById(R.id.btn_sure).performClick();
		StandIns.waitFor(() -> list.getAdapter() != null);
		screenshot(main, "history-list");
		history.findViewById(R.id.btn_map).performClick();
		screenshot(follow(10000), "history-map");
	}

	/**
	 * A text message to the chosen vehicle, a vehicle offer filled with the pickers, the balance, the
	 * help, the end-of-waybill message; then the single-vehicle account changes its password and back,
	 * and admin logs in again, the first main screen going on.
	 */
	private void messages(MainActivity main) throws Exception {
		// The slide menu is the first child of slideHolder.
		View menu = ((ViewGroup) main.findViewById(R.id.slideHolder)).getChildAt(0);
		fromMenu(main, R.id.rl_moreinfo);
		main.findViewById(R.id.rl_bangzhu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Scrolls the menu down three of its own heights so its lower part, with the help entry,
		// appears in the screenshot.
		menu.scrollTo(0, menu.getHeight() * 3);
		screenshot(main, "menu-more-and-help");

		main.findViewById(R.id.btn_sendmsg).performClick();
		View screen = StandIns.screen(main).getView();
		((EditText) screen.findViewById(R.id.et_cont)).setText("请于今天下午回公司");
		screenshot(main, "send-message");
		System.out.println("send message: " + MenuScreens.notice(screen.findViewById(R.id.btn_send)));
		screenshot(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "send-message-result");
		// The result dialog is closed before the next form opens.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		fromMenu(main, R.id.btn_fabucheyuan);
		View offer = StandIns.screen(main).getView();
		int[] pickers = { R.id.et_carleixing, R.id.et_carweizhi, R.id.et_carmudi };
		for (int i = 0; i < pickers.length; i++) {
			// Each picker opens a list dialog on touch. The item chosen comes from {9, 1, 13} at
			// the same index, so the first picker gets item 9.
			offer.findViewById(pickers[i]).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
			if (i == 0) {
				screenshot(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "vehicle-offer-type");
			}
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(new int[] { 9, 1, 13 }[i]);
		}
		int[] fields = { R.id.et_lianxiren, R.id.et_phone, R.id.et_carzhongliang, R.id.et_carchang, R.id.et_youxiaoqixian };
		String[] values = { "王师傅", "13800000000", "20", "9.6", "3" };
		for (int i = 0; i < fields.length; i++) {
			((EditText) offer.findViewById(fields[i])).setText(values[i]);
		}
		screenshot(main, "vehicle-offer");
		((View) offer.findViewById(R.id.btn_send).getParent().getParent()).scrollTo(0, offer.getHeight());
		screenshot(main, "vehicle-offer-end");
		// The printed notice records what the send button produced for the filled offer.
		System.out.println("vehicle offer: " + MenuScreens.notice(offer.findViewById(R.id.btn_send)));

		fromMenu(main, R.id.btn_userinfo);
		TextView money = (TextView) StandIns.screen(main).getView().findViewById(R.id.tv_money);
		// Waits until the balance text is only digits and dots. For example, "12.50" passes, while
		// an empty text does not.
		StandIns.waitFor(() -> money.getText().toString().matches("[0-9.]+"));
		screenshot(main, "balance");

		fromMenu(main, R.id.btn_caozuoshuoming);
		screenshot(main, "help");

		fromMenu(main, R.id.btn_password);
		System.out.println("password, admin: " + MenuScreens.notice(StandIns.screen(main).getView().findViewById(R.id.btn_send)));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		fromMenu(main, R.id.btn_endyundan);
		View end = StandIns.screen(main).getView();
		screenshot(main, "end-of-waybill");
		System.out.println("end of waybill: " + MenuScreens.notice(end.findViewById(R.id.btn_send)));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// The first pass changes 123456 to 654321 and the second changes it back, so the account
		// ends with its original password.
		String[] passwords = { "123456", "654321", "123456" };
		for (int i = 0; i < 2; i++) {
			// Each pass uses a fresh login screen and the password that is current at that point.
			logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "鲁A12345", passwords[i]);
			MainActivity car = (MainActivity) follow(10000);
			// The department type "4" shows that the single-vehicle account's session is loaded
			// before its password screen is used.
			StandIns.waitFor(() -> MainApplication.getUserDept() != null && "4".equals(MainApplication.getUserDept().getDeptType()));
			car.findViewById(R.id.btn_password).performClick();
			View password = StandIns.screen(car).getView();
			((EditText) password.findViewById(R.id.et_password)).setText(passwords[i + 1]);
			((EditText) password.findViewById(R.id.et_passwordtwo)).setText(passwords[i]);
			// Only on the first pass, the confirmation first holds the old password, so the
			// mismatch notice is printed and captured before the matching value is entered.
			if (i == 0) {
				System.out.println("password, not matching: " + MenuScreens.notice(password.findViewById(R.id.btn_send)));
				screenshot(car, "password");
			}
			((EditText) password.findViewById(R.id.et_passwordtwo)).setText(passwords[i + 1]);
			System.out.println("password " + passwords[i] + " to " + passwords[i + 1] + ": "
					+ MenuScreens.notice(password.findViewById(R.id.btn_send)));
		}
		// Logs admin in again so the later sections run with the admin's department, type "1".
		logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "admin", "admin123");
		follow(10000);
		StandIns.waitFor(() -> "1".equals(MainApplication.getUserDept().getDeptType()));
		// Points MainActivity.me back at the first main activity, which the later sections keep
		// driving even though another MainActivity was started.
		MainActivity.me = main;
	}

	/** The six statistics screens: each opened from the menu, queried, and a row's details shown. */
	private void statistics(MainActivity main) throws Exception {
		fromMenu(main, R.id.btn_day);
		// The first query runs with whatever plate the screen fills in; the field is then cleared
		// so the next query covers the department.
		query(main, "day-one-plate");
		((EditText) main.findViewById(R.id.et_carnum)).setText("");
		query(main, "day-department");
		detail(main, "day-detail");
		// Opens the date picker by touch and confirms it unchanged, only to capture the dialog.
		main.findViewById(R.id.et_start_time).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		screenshot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "day-date-picker");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();

		// menu and names are parallel arrays: names[i] labels the screenshots of menu[i].
		int[] menu = { R.id.btn_month, R.id.btn_overspeed, R.id.btn_tired, R.id.btn_stop, R.id.btn_day_oil };
		String[] names = { "month", "overspeed", "tired", "stop", "dayoil" };
		for (int i = 0; i < menu.length; i++) {
			fromMenu(main, menu[i]);
			// Each screen gets the input it needs before querying: month clears the plate,
			// overspeed picks item 1 of its speed list, and stop sets a stop time.
			if (menu[i] == R.id.btn_month) {
				((EditText) main.findViewById(R.id.et_carnum)).setText("");
			} else if (menu[i] == R.id.btn_overspeed) {
				main.findViewById(R.id.et_carnum).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
				screenshot(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "overspeed-speeds");
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			} else if (menu[i] == R.id.btn_stop) {
				((EditText) main.findViewById(R.id.et_stop_time)).setText("30");
			}
			query(main, names[i]);
			// detail needs at least one row in the result, or getView on the adapter fails.
			detail(main, names[i] + "-detail");
		}
	}

	/** Opens the menu as a user would, from the title bar, and taps the button. */
	private void fromMenu(MainActivity main, int button) {
		// The menu is opened through the title bar only when it is hidden, and then the requested
		// button is tapped.
		if (((ViewGroup) main.findViewById(R.id.slideHolder)).getChildAt(0).getVisibility() != View.VISIBLE) {
			main.findViewById(R.id.imbtn_left).performClick();
		}
		main.findViewById(button).performClick();
		// Idles so that the screen the button places is committed before the caller looks up its
		// views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps 查询, waits for the reply to close the progress dialog and takes the screen. */
	private void query(MainActivity main, String name) throws Exception {
		main.findViewById(R.id.btn_sure).performClick();
		// Relies on the click having just shown the progress dialog, so the latest dialog is that
		// dialog.
		Dialog progress = ShadowDialog.getLatestDialog();
		// The dialog closing marks the end of the reply's handling.
		StandIns.waitFor(() -> !progress.isShowing());
		ListView list = (ListView) main.findViewById(R.id.list_info);
		// Prints 0 when the reply produced no adapter, instead of failing.
		System.out.println(name + ": " + (list.getAdapter() == null ? 0 : list.getAdapter().getCount()) + " rows");
		screenshot(main, name);
	}

	/** Taps the first row and takes its detail dialog. */
	private void detail(MainActivity main, String name) throws Exception {
		ListView list = (ListView) main.findViewById(R.id.list_info);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		screenshot(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), name);
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
	}

	/** The older department tree with check boxes, the kit's progress dialog, navigation bar and GIF, the exit screen. */
	private void library(MainActivity main) throws Exception {
		View menu = ((ViewGroup) main.findViewById(R.id.slideHolder)).getChildAt(0);
		// Places the department tree screen directly, passing whether the menu is visible at that
		// moment.
		main.placeView(new MainDeptFragment(), menu.getVisibility() == View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idle();
		ListView tree = (ListView) main.findViewById(R.id.code_list);
		StandIns.waitFor(() -> tree.getAdapter() != null);
		screenshot(main, "old-dept-tree");
		// These clicks use laid-out children, and the looper is idled after each so the tree has
		// expanded before the next index is used.
		tree.performItemClick(tree.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		tree.performItemClick(tree.getChildAt(2), 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		// Child 4 exists only after the two expansions above.
		tree.getChildAt(4).findViewById(R.id.chbSelect).performClick();
		screenshot(main, "old-dept-tree-open");
		GridView tools = (GridView) ((ViewGroup) main.findViewById(R.id.toolBar)).getChildAt(0);
		// The dialog shown before is kept so the wait ends only when the toolbar's first button
		// brings up a new one.
		Dialog before = ShadowAlertDialog.getLatestAlertDialog();
		tools.performItemClick(tools.getChildAt(0), 0, 0);
		StandIns.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		screenshot(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "old-dept-tree-vehicles");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		System.out.println("chosen vehicle: " + MainApplication.getCarNumInfo().getVname());

		// The kit's progress dialog is built directly with the given text, only to capture it.
		Dialog loading = MProgressDialog.CreateDialog(main, "正在加载…", true, false);
		loading.show();
		screenshot(loading.getWindow().getDecorView(), "kit-progress-dialog");
		loading.dismiss();

		// A plain Activity hosts the kit's activity_text layout, separate from the app's screens.
		Activity kit = Robolectric.buildActivity(Activity.class).setup().get();
		kit.setContentView(R.layout.activity_text);
		screenshot(kit, "kit-navigation-bar-and-gif");
		// Advances the looper clock by 350 ms and runs what comes due, so anything drawn by time,
		// such as a GIF through ShadowMovie, shows a later frame.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
		screenshot(kit, "kit-gif-next-frame");

		// This call starts the exit screen, which follow picks up.
		Alert.MAlertDilog(main);
		Activity exit = follow(1000);
		screenshot(exit, "exit-screen");
		exit.findViewById(R.id.exitBtn1).performClick();
	}

	/** The chosen vehicle's cameras, its pictures and the snapshot command, and live video. */
	private void cameras(MainActivity main) throws Exception {
		// Expands the vehicle section through rl_carinfo only when ll_carinfo is hidden, before
		// the menu's camera button is tapped.
		if (main.findViewById(R.id.ll_carinfo).getVisibility() != View.VISIBLE) {
			main.findViewById(R.id.rl_carinfo).performClick();
		}
		fromMenu(main, R.id.btn_camera);
		ListView cameras = (ListView) main.findViewById(R.id.list_cinfo);
		main.findViewById(R.id.btn_search).performClick();
		StandIns.waitFor(() -> cameras.getAdapter() != null);
		screenshot(main, "cameras");
		cameras.performItemClick(cameras.getAdapter().getView(0, null, cameras), 0, 0);
		screenshot(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "camera-details");
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		fromMenu(main, R.id.btn_imgs);
		ListView pictures = (ListView) main.findViewById(R.id.list_pic);
		main.findViewById(R.id.btn_selectimg).performClick();
		StandIns.waitFor(() -> pictures.getAdapter() != null);
		screenshot(main, "pictures");
		main.findViewById(R.id.btn_sendcmd).performClick();
		// The list switching to a CamerasAdpter shows that the snapshot command's reply has
		// replaced the pictures.
		StandIns.waitFor(() -> pictures.getAdapter() instanceof CamerasAdpter);
		screenshot(main, "snapshot-cameras");
		pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		screenshot(ask.getWindow().getDecorView(), "snapshot-ask");
		// The negative button is the one that sends the snapshot here; the wait then ends on the
		// next dialog.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		StandIns.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
		screenshot(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "snapshot-sent");
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// Goes back through fanhui and waits for the department list, so the video menu starts
		// from the vehicle choice screen.
		main.findViewById(R.id.fanhui).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView depts = (ListView) main.findViewById(R.id.list_depts);
		StandIns.waitFor(() -> depts.getAdapter() != null);
		fromMenu(main, R.id.btn_videos);
		ListView videos = (ListView) main.findViewById(R.id.list_cinfo);
		main.findViewById(R.id.btn_search).performClick();
		StandIns.waitFor(() -> videos.getAdapter() != null);
		screenshot(main, "video-cameras");
		videos.performItemClick(videos.getAdapter().getView(0, null, videos), 0, 0);
		// The intent started by the row click is built into the video screen. The controller is
		// kept so the screen can be paused, stopped and destroyed at the end.
		ActivityController<MVideoViewActivity> playing = Robolectric.buildActivity(MVideoViewActivity.class, next(10000)).setup();
		Activity video = playing.get();
		ImageView frame = (ImageView) video.findViewById(R.id.img_video);
		// Waits for both a drawn frame and the buffering-succeeded toast text before the
		// screenshot.
		StandIns.waitFor(() -> frame.getDrawable() != null && "视频缓冲成功,开始播放".equals(ShadowToast.getTextOfLatestToast()));
		screenshot(video, "video");
		// Taking the video screen through its lifecycle to destroy ends playback before the next
		// section.
		playing.pause().stop().destroy();
	}

	/**
	 * Violations of the chosen plate, adding a vehicle to the violation watch, the user's violation
	 * records, and adding a vehicle for a team (device, contract, commit) and for a private owner.
	 */
	private void violationsAndAddingVehicles(MainActivity main) throws Exception {
		// The violation account is the login name the login keeps when 记住密码 is ticked.
		main.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("USER_NAME", "admin").commit();
		View menu = ((ViewGroup) main.findViewById(R.id.slideHolder)).getChildAt(0);
		fromMenu(main, R.id.btn_infomation);
		// btn_sure runs the violation query for the chosen plate.
		main.findViewById(R.id.btn_sure).performClick();
		ListView list = (ListView) main.findViewById(R.id.list_info);
		StandIns.waitFor(() -> list.getAdapter() != null);
		screenshot(main, "violations-of-a-plate");
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		screenshot(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "violation-content");
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		fromMenu(main, R.id.btn_weizhangjiache);
		((EditText) main.findViewById(R.id.et_carnum)).setText("鲁A34567");
		main.findViewById(R.id.et_carleixing).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		screenshot(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "plate-type-picker");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		// The toast count is taken before the send, so the wait ends only on the reply's toast.
		int toasts = ShadowToast.shownToastCount();
		main.findViewById(R.id.btn_sure).performClick();
		StandIns.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		screenshot(main, "violation-watch-added");

		fromMenu(main, R.id.btn_weizhangchaxun);
		ListView records = (ListView) main.findViewById(R.id.list_info);
		StandIns.waitFor(() -> records.getAdapter() != null);
		screenshot(main, "violation-records");

		// a team: 济南分公司 (row 0) "选择车队" (item 3), then on the form "选择车队" again:
		// 济南分公司 "查询下一级" (item 1), 第一车队 (row 0) "选择车队" (item 0)
		fromMenu(main, R.id.btn_users);
		ListView depts = (ListView) main.findViewById(R.id.list_depts);
		StandIns.waitFor(() -> depts.getAdapter() != null);
		depts.performItemClick(depts.getAdapter().getView(0, null, depts), 0, 0);
		// Item 3 of the row's dialog picks the branch as the team and opens the vehicle form.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		// btn_xuanche replaces the form with a team choice list, which is awaited below.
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
		// The 鲁A plate is added for a team and goes through the contract step. The 鲁B plate, added
		// after btn_addcar, goes straight to commit.
		for (String plate : new String[] { "鲁A56789", "鲁B11111" }) {
			// The menu is closed first when it is open.
			if (menu.getVisibility() == View.VISIBLE) {
				main.findViewById(R.id.imbtn_left).performClick();
			}
			View form = StandIns.screen(main).getView();
			((EditText) form.findViewById(R.id.et_shebei)).setText("860001");
			form.findViewById(R.id.btn_shebei).performClick();
			// A filled et_carid shows that the device lookup for 860001 has answered.
			StandIns.waitFor(() -> ((TextView) form.findViewById(R.id.et_carid)).getText().length() > 0);
			((EditText) form.findViewById(R.id.et_carname)).setText(plate);
			((EditText) form.findViewById(R.id.et_cardajia)).setText("LVIN0001");
			((EditText) form.findViewById(R.id.et_color)).setText("白色");
			((EditText) form.findViewById(R.id.et_name)).setText("张三");
			screenshot(main, plate.startsWith("鲁A") ? "adding-vehicle-for-team" : "adding-vehicle-private-owner");
			form.findViewById(R.id.btn_send).performClick();
			// Sending the form starts the next step as a new activity.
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
			// The dialog shown before is kept so the wait ends only on the commit's own result
			// dialog.
			android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			step.findViewById(R.id.btn_send).performClick();
			StandIns.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
			System.out.println("committed: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			// the dialog is laid out on the thread that showed it
			View told = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
			StandIns.waitFor(() -> told.getWidth() > 0);
			screenshot(told, "committed");
			if (plate.startsWith("鲁A")) {
				// then a private owner
				fromMenu(main, R.id.btn_addcar);
			}
		}
	}

	/**
	 * Fills in the two fields and taps login. The outcome arrives later, so callers wait for a
	 * toast or the next screen.
	 */
	private void logIn(Activity login, String name, String password) {
		((EditText) login.findViewById(R.id.et_username)).setText(name);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	/** Waits for the screen the app starts next and brings it up. */
	private Activity follow(long timeoutMillis) throws Exception {
		Intent next = next(timeoutMillis);
		// The class comes from the intent's component, so only explicit intents can be followed.
		Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/**
	 * Polls until the app has started an activity, idling the looper and sleeping 50 ms between
	 * tries. It fails after the timeout; a timeout of 1000 allows about 20 polls.
	 */
	private Intent next(long timeoutMillis) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		Intent next;
		// getNextStartedActivity removes the intent it returns, so each started screen is returned
		// once.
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
		// Idles first so pending layout and drawing reach the view before it is captured.
		shadowOf(Looper.getMainLooper()).idle();
		// Creating a bitmap fails for a zero width or height, so views must be laid out before
		// capture.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Two-digit numbering: shot 7 with name help gives 07-help.png.
		File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + file);
	}
}
