/*
 * Drives the picture search screen: one button lists a plate's pictures, another lists its
 * cameras, and tapping a camera asks before sending a snapshot command. The tests check the rows
 * built from the replies, the request a confirmed snapshot sends, the notices for a blank plate or
 * a vehicle without pictures, and that a reply arriving after the screen is left is not applied.
 * listCameras is the shared step that waits for the camera adapter before any row can be tapped.
 */
package com.belteren.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belteren.StandIns;
import com.belteren.activity.MainActivity;
import com.belteren.activity.R;
import com.belteren.ui.adpter.CamerasAdpter;
import com.belteren.ui.adpter.PicListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import fleet.FleetService;

@RunWith(RobolectricTestRunner.class)
public class ImgSearchFragmentTest {
	private FleetService fleet;
	private MainActivity main;
	private View screen;
	private EditText plate;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		fleet = StandIns.start();
		main = StandIns.openMain("admin");
		main.findViewById(R.id.btn_imgs).performClick();
		screen = StandIns.screen(main).getView();
		plate = (EditText) screen.findViewById(R.id.et_carnum_select);
		list = (ListView) screen.findViewById(R.id.list_pic);
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	private void listCameras(String vehicle) throws Exception {
		plate.setText(vehicle);
		screen.findViewById(R.id.btn_sendcmd).performClick();
		// The adapter's type tells which reply arrived: CamerasAdpter here, PicListAdapter for the
		// picture button.
		StandIns.waitFor(() -> list.getAdapter() instanceof CamerasAdpter);
	}

	@Test
	public void picturesOfTheVehicleAreListedWithTheirImagesAndTapsOnThemDoNothing() throws Exception {
		plate.setText("鲁A12345");
		screen.findViewById(R.id.btn_selectimg).performClick();
		StandIns.waitFor(() -> list.getAdapter() instanceof PicListAdapter);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("驾驶室", ((TextView) row.findViewById(R.id.tv_weizhi)).getText().toString());
		// The time column is checked only for its shape: a four-digit year and two-digit fields
		// down to the seconds.
		assertTrue(((TextView) row.findViewById(R.id.tv_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(88, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.img_pic)).getDrawable()).getBitmap().getWidth());

		// Tapping a picture row must leave the latest alert unchanged, so it is taken before the
		// tap and compared by identity afterwards.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		list.performItemClick(row, 0, 0);
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aReplyAfterTheScreenIsLeftIsDropped() throws Exception {
		plate.setText("鲁A12345");
		MenuScreens.leaveBeforeTheReply(main, screen.findViewById(R.id.btn_selectimg), fleet);
		// Leaving the screen before the reply means the list never gets an adapter.
		assertNull(list.getAdapter());
	}

	@Test
	public void snapshotCommandGoesToTheTappedCamera() throws Exception {
		listCameras("鲁A12345");
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确认发送抓拍指令给  “货厢”摄像头?", message(ask));

		// The negative button is the one that confirms and sends; row 1 of the list ends up as
		// ids=2 in the recorded request.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		StandIns.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
		assertEquals("已发送抓拍指令给车辆:[\"鲁A12345\"]", message(ShadowAlertDialog.getLatestAlertDialog()));
		assertTrue(fleet.requests().contains("POST /mobile.rest.svc/rest/curloc-svc/picTake/鲁A12345?ids=2 as admin"));
	}

	@Test
	public void emptyPlateAndVehicleWithoutPicturesAreTold() throws Exception {
		plate.setText("");
		screen.findViewById(R.id.btn_selectimg).performClick();
		assertEquals("填写信息不完整!", message(ShadowAlertDialog.getLatestAlertDialog()));

		listCameras("鲁A23456");
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The plate is cleared after the camera was chosen but before confirming, so the plate
		// check runs at confirm time and gives its own notice.
		plate.setText("");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		StandIns.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
		assertEquals("车牌填写信息不完整!", message(ShadowAlertDialog.getLatestAlertDialog()));

		plate.setText("鲁A23456");
		screen.findViewById(R.id.btn_selectimg).performClick();
		StandIns.waitFor(() -> "此车暂无图像!".equals(ShadowToast.getTextOfLatestToast()));
		// With no pictures the toast is shown, and the camera list stays in place.
		assertTrue(list.getAdapter() instanceof CamerasAdpter);
	}
}
