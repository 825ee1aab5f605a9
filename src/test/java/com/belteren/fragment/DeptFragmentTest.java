/*
 * Checks the department tree shown when the main screen opens. The tests go down and back up a
 * level, hit the last level, pick a department's vehicle as the current one, and meet a department
 * with no vehicles. Each step taps a row, then an entry in the dialog it opens, through choose.
 * The list's contents are read by department name through shown.
 */
package com.belteren.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belteren.StandIns;
import com.belteren.activity.MainActivity;
import com.belteren.activity.R;
import com.belteren.main.MainApplication;
import com.belteren.util.myclass.Department;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeptFragmentTest {
	private MainActivity main;
	private DeptFragment dept;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		// The chosen vehicle is static application state, so it is cleared to keep a vehicle from
		// an earlier test out of these checks.
		MainApplication.setCarNumInfo(null);
		main = StandIns.openMain("admin");
		dept = (DeptFragment) StandIns.screen(main);
		list = (ListView) dept.getView().findViewById(R.id.list_depts);
		StandIns.waitFor(() -> list.getAdapter() != null);
	}

	private List<String> shown() {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((Department) adapter.getItem(i)).getName());
		}
		return names;
	}

	/** Taps the department's row and then the named choice of its dialog. */
	private void choose(String deptName, String choice) {
		// Rows are located by name, so a name missing from the list gives index -1, and the tap
		// then fails.
		int row = shown().indexOf(deptName);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
		StandIns.chooseItem(choice);
	}

	@Test
	public void treeGoesDownAndBackUpToTheRoot() {
		assertEquals("示例运输集团", ((TextView) dept.getView().findViewById(R.id.tv_maindept)).getText().toString());
		assertEquals(List.of("济南分公司", "青岛分公司"), shown());
		// At startup the user's department is the root, with number 100.
		assertEquals("100", MainApplication.getUserDept().getDeptNum());

		choose("济南分公司", "查询下一级");
		assertEquals(List.of("第一车队", "第二车队"), shown());
		choose("第一车队", "查询下一级");
		assertEquals(List.of("鲁A12345"), shown());

		choose("鲁A12345", "返回上一级");
		assertEquals(List.of("第一车队", "第二车队"), shown());
		choose("第一车队", "返回上一级");
		assertEquals(List.of("济南分公司", "青岛分公司"), shown());
		// Going up from the top level leaves the root list in place.
		choose("济南分公司", "返回上一级");
		assertEquals(List.of("济南分公司", "青岛分公司"), shown());
	}

	@Test
	public void lastLevelIsTold() {
		choose("青岛分公司", "查询下一级");
		choose("冷链车队", "查询下一级");
		// A team with no level below stays listed, and a toast says it is the last level.
		assertEquals("已经是最后一级", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("冷链车队"), shown());
	}

	@Test
	public void chosenVehicleBecomesTheCurrentOne() throws Exception {
		// Kept so the vehicle dialog can be shown to be a new dialog and not the department menu.
		AlertDialog menuDialog = ShadowAlertDialog.getLatestAlertDialog();
		choose("济南分公司", "选择当前部门车辆");
		StandIns.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "选择车辆".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		AlertDialog vehicles = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(menuDialog, vehicles);
		assertEquals("鲁A23456", shadowOf(vehicles).getItems()[1].toString());
		// Asking for a department's vehicles also makes it the user's department, with number 110
		// instead of 100.
		assertEquals("110", MainApplication.getUserDept().getDeptNum());

		shadowOf(vehicles).clickOnItem(1);
		assertEquals("鲁A23456", MainApplication.getCarNumInfo().getVname());
		assertEquals("2", MainApplication.getCarNumInfo().getId());
		assertEquals("已选择鲁A23456", ShadowToast.getTextOfLatestToast());
		// Choosing a vehicle places a new DeptFragment, whose list loads again and is waited for.
		DeptFragment next = (DeptFragment) StandIns.screen(main);
		assertNotSame(dept, next);
		ListView nextList = (ListView) next.getView().findViewById(R.id.list_depts);
		StandIns.waitFor(() -> nextList.getAdapter() != null);
	}

	@Test
	public void departmentWithoutVehiclesIsTold() throws Exception {
		choose("青岛分公司", "查询下一级");
		choose("冷链车队", "选择当前部门车辆");
		StandIns.waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().length() > 0);
		assertEquals("没有任何车辆！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The refusal comes in a dialog, and the tree screen stays visible.
		assertEquals(View.VISIBLE, dept.getView().getVisibility());
	}
}
