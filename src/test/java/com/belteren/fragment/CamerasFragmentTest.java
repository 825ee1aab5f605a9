/*
 * Checks the camera screen: searching a plate requests that vehicle's cameras and lists them. A
 * tapped row opens a dialog describing that camera. A vehicle with no cameras shows a notice both
 * on the screen and as a toast. The list and the screen view are held in fields so that search can
 * wait for the adapter.
 */
package com.belteren.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belteren.StandIns;
import com.belteren.activity.MainActivity;
import com.belteren.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import fleet.FleetService;

@RunWith(RobolectricTestRunner.class)
public class CamerasFragmentTest {
	private FleetService fleet;
	private View screen;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		fleet = StandIns.start();
		MainActivity main = StandIns.openMain("admin");
		main.findViewById(R.id.btn_camera).performClick();
		screen = StandIns.screen(main).getView();
		list = (ListView) screen.findViewById(R.id.list_cinfo);
	}

	private void search(String plate) throws Exception {
		((EditText) screen.findViewById(R.id.et_c_catinfo)).setText(plate);
		screen.findViewById(R.id.btn_search).performClick();
		// Results arrive asynchronously, and the adapter is set only when they do, even when the
		// list they bring is empty.
		StandIns.waitFor(() -> list.getAdapter() != null);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void searchListsTheVehiclesCamerasAndATappedOneIsDescribed() throws Exception {
		assertEquals("摄像头信息", text(screen, R.id.tv_title));
		search("鲁A12345");
		// The service records the request path with the plate and the logged-in user.
		assertTrue(fleet.requests().contains("GET /mobile.rest.svc/rest/curloc-svc/findVehicleCameras/鲁A12345 as admin"));
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is the second camera. Its row view is built from the adapter and reused for the
		// tap below.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("位置：货厢", text(row, R.id.tv_left));
		assertEquals("相片宽度:640  高度：480", text(row, R.id.tv_right));

		list.performItemClick(row, 1, 0);
		assertEquals("摄像头编号: 2\n厂商: 明视科技\n备注: 货厢顶部",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void vehicleWithoutCamerasIsTold() throws Exception {
		search("鲁A34567");
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("服务器暂无数据", text(screen, R.id.tv_tish));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_tish).getVisibility());
		// The empty result is reported twice: in the tv_tish view, made visible, and as a toast
		// with the same text.
		assertEquals("服务器暂无数据", ShadowToast.getTextOfLatestToast());
	}
}
