/*
 * Places the department tree screen in the main activity and drives it through its list rows and
 * its toolbar grid. shown, row and tap find rows by their node text, so each call reflects the
 * tree as it stands after the last tap. tool taps a toolbar cell by position: 0 queries the
 * checked team's vehicles and 3 exits. The tests cover expanding and collapsing, choosing a
 * vehicle of a checked team, checking a department that is not a leaf, exit, and a tree that never
 * loaded.
 */
package com.belteren.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belteren.StandIns;
import com.belteren.activity.MainActivity;
import com.belteren.activity.R;
import com.belteren.main.MainApplication;
import com.belteren.tree.Node;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import fleet.FleetService;

@RunWith(RobolectricTestRunner.class)
public class MainDeptFragmentTest {
	private FleetService fleet;
	private MainActivity main;
	private View screen;
	private ListView tree;

	@Before
	public void setUp() throws Exception {
		fleet = StandIns.start();
		main = StandIns.openMain("admin");
		MainActivity.me.placeView(new MainDeptFragment(), true);
		screen = StandIns.screen(main).getView();
		tree = (ListView) screen.findViewById(R.id.code_list);
		// The tree comes from a request, so nothing can be tapped until the list has an adapter.
		StandIns.waitFor(() -> tree.getAdapter() != null);
	}

	private List<String> shown() {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = tree.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((Node) adapter.getItem(i)).getText());
		}
		return names;
	}

	private void tap(String name) {
		int row = shown().indexOf(name);
		tree.performItemClick(row(name), row, row);
	}

	private View row(String name) {
		return tree.getAdapter().getView(shown().indexOf(name), null, tree);
	}

	private void tool(int position) {
		GridView grid = (GridView) ((ViewGroup) screen.findViewById(R.id.toolBar)).getChildAt(0);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void treeOpensAndClosesBelowAllDepartments() {
		assertEquals(List.of("所有部门", "示例运输集团"), shown());
		assertEquals(View.GONE, row("所有部门").findViewById(R.id.chbSelect).getVisibility());
		tap("示例运输集团");
		tap("济南分公司");
		assertEquals(List.of("所有部门", "示例运输集团", "济南分公司", "第一车队", "第二车队", "青岛分公司"), shown());
		assertEquals(R.drawable.tree_ex, shadowOf(((ImageView) row("济南分公司").findViewById(R.id.ivExEc)).getDrawable()).getCreatedFromResId());
		// A team is a leaf and shows no expand icon.
		assertEquals(View.GONE, row("第二车队").findViewById(R.id.ivExEc).getVisibility());
		// Collapsing the top department hides its whole subtree, including the branch expanded
		// below it.
		tap("示例运输集团");
		assertEquals(List.of("所有部门", "示例运输集团"), shown());
	}

	@Test
	public void vehiclesOfTheCheckedTeamComeAfterAllVehicles() throws Exception {
		tap("示例运输集团");
		tap("济南分公司");
		row("第二车队").findViewById(R.id.chbSelect).performClick();
		tool(0);
		StandIns.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "选择车辆".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		AlertDialog vehicles = ShadowAlertDialog.getLatestAlertDialog();
		// The vehicle query is sent for the checked team, and the dialog lists an entry for all
		// vehicles ahead of the team's own vehicles.
		assertTrue(fleet.requests().contains("GET /mobile.rest.svc/rest/user-svc/findDeptVNames/3/112 as admin"));
		assertEquals("所有车辆", shadowOf(vehicles).getItems()[0].toString());
		assertEquals("鲁A34567", shadowOf(vehicles).getItems()[1].toString());
		// Picking a vehicle stores it, with its id, as the chosen vehicle in MainApplication and
		// confirms the choice with a toast.
		shadowOf(vehicles).clickOnItem(1);
		assertEquals("鲁A34567", MainApplication.getCarNumInfo().getVname());
		assertEquals("3", MainApplication.getCarNumInfo().getId());
		assertEquals("已选择鲁A34567", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDepartmentWithTeamsIsNotALeaf() {
		int requests = fleet.requests().size();
		tap("示例运输集团");
		// Checking a branch department does not count as a selection: the query tool shows a toast
		// and sends no request.
		row("济南分公司").findViewById(R.id.chbSelect).performClick();
		tool(0);
		assertEquals("没有选中任何项", ShadowToast.getTextOfLatestToast());
		assertEquals(requests, fleet.requests().size());
	}

	@Test
	public void exitAsksFirst() {
		tool(3);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(dialog).getMessage().toString());
		// The negative button confirms the exit; the main looper is idled so the work queued by
		// the click runs before the check.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void queryingWithoutATreeSelectsNothing() throws Exception {
		String service = MainApplication.MainChangeBaseURL;
		// Binding port 0 takes a free loopback port. Closing it at the end of the block leaves an
		// address with nothing listening, so the tree request made by the new screen fails.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			MainApplication.MainChangeBaseURL = "http://127.0.0.1:" + closed.getLocalPort() + "/mobile.rest.svc";
		}
		try {
			MainActivity.me.placeView(new MainDeptFragment(), true);
			screen = StandIns.screen(main).getView();
			tool(0);
			assertEquals("没有选中任何项", ShadowToast.getTextOfLatestToast());
		} finally {
			// The base URL is static, so it is put back even if the test fails.
			MainApplication.MainChangeBaseURL = service;
		}
	}
}
