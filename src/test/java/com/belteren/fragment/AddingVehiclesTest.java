/*
 * Walks the add-vehicle flow across its screens. A team is chosen from the department tree, or the
 * private-owner form is opened from the menu. A device number is looked up, the vehicle is saved,
 * then the contract screen JiaCheSecondFragment and the commit screen JiaCheThree follow. Each
 * step's reply is read from a text view or from a new alert dialog, through told. The later tests
 * cover refusals: an unknown device, an incomplete or unknown contract, a team only typed in, and
 * a finance service that fails at every step. The finance service URL is changed inside a try, and
 * restored in finally.
 */
package com.belteren.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belteren.StandIns;
import com.belteren.activity.MainActivity;
import com.belteren.activity.R;
import com.belteren.main.MainApplication;
import com.belteren.util.myclass.Department;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import fleet.FleetService;

@RunWith(RobolectricTestRunner.class)
public class AddingVehiclesTest {
	private FleetService fleet;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		fleet = StandIns.start();
		main = StandIns.openMain("admin");
		// The department list loads asynchronously, so each test begins only once its adapter is
		// set.
		waitForList(StandIns.screen(main).getView());
	}

	private static ListView waitForList(View screen) throws InterruptedException {
		ListView list = (ListView) screen.findViewById(R.id.list_depts);
		StandIns.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/** Taps the department's row of a department list and then the named choice of its dialog. */
	private void choose(View screen, String deptName, String choice) throws InterruptedException {
		ListView list = waitForList(screen);
		// Rows are matched by department name, and a name missing from the list fails the test
		// with an AssertionError instead of tapping a wrong row.
		for (int row = 0; row < list.getAdapter().getCount(); row++) {
			if (((Department) list.getAdapter().getItem(row)).getName().equals(deptName)) {
				// A row view is built from the adapter for the click, so the tap works even when
				// the row was never laid out.
				list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
				// The row tap opens a dialog, and chooseItem picks the named entry in it, such as
				// 选择车队 or 查询下一级.
				StandIns.chooseItem(choice);
				return;
			}
		}
		throw new AssertionError("no " + deptName);
	}

	private static void type(Object screen, int id, String text) {
		// The same helper fills fields both on activities, such as the contract screen, and on
		// fragment views, such as the vehicle form.
		View v = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
		((TextView) v).setText(text);
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static <T extends Activity> T next(Class<T> screen) throws InterruptedException {
		// A one-element array carries the intent out of the lambda, which can only capture
		// effectively final locals, while the wait keeps polling for the next started activity.
		Intent[] started = new Intent[1];
		StandIns.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), started[0].getComponent().getClassName());
		// The activity is built from the very intent the app started, so it receives that intent's
		// extras.
		return Robolectric.buildActivity(screen, started[0]).setup().get();
	}

	/** Waits for a dialog with a message other than the one shown last and returns the message. */
	private static String told() throws InterruptedException {
		// The previous dialog is remembered, so a message left over from an earlier step is never
		// taken as this step's reply.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		StandIns.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null);
		return MenuScreens.message(ShadowAlertDialog.getLatestAlertDialog());
	}

	private View lookUpDevice(String code) throws InterruptedException {
		View form = StandIns.screen(main).getView();
		type(form, R.id.et_shebei, code);
		form.findViewById(R.id.btn_shebei).performClick();
		// The device reply fills the textView asynchronously, and this wait ends once any reply
		// text appears.
		StandIns.waitFor(() -> text(form, R.id.textView).length() > 0);
		return form;
	}

	private static void fillAndSave(View form, String plate) {
		type(form, R.id.et_carname, plate);
		type(form, R.id.et_cardajia, "LVIN0001");
		type(form, R.id.et_color, "白色");
		type(form, R.id.et_name, "张三");
		form.findViewById(R.id.btn_send).performClick();
	}

	private static String commit() throws InterruptedException {
		// Saving on the contract screen, or saving the private-owner form, starts JiaCheThree,
		// whose send button makes the final submission.
		JiaCheThree three = next(JiaCheThree.class);
		three.findViewById(R.id.btn_send).performClick();
		return told();
	}

	@Test
	public void teamChosenTwiceGetsAVehicleThroughDeviceContractAndCommit() throws Exception {
		choose(StandIns.screen(main).getView(), "济南分公司", "选择车队");
		View form = StandIns.screen(main).getView();
		// Choosing 选择车队 on a company row puts its name in the team field at once.
		assertEquals("济南分公司", text(form, R.id.et_chedui));
		form.findViewById(R.id.btn_xuanche).performClick();
		View teams = StandIns.screen(main).getView();
		// Both choices are made on the same team-list view: the tap on 济南分公司 opens its level, then
		// 第一车队 is chosen from it.
		choose(teams, "济南分公司", "查询下一级");
		choose(teams, "第一车队", "选择车队");

		form = lookUpDevice("860001");
		assertEquals("第一车队", text(form, R.id.et_chedui));
		assertEquals("设备可用:代理商:济南代理商  套餐:标准套餐  厂商:示例终端厂", text(form, R.id.textView));
		// The vehicle id arrives later than the device text, so it gets a wait of its own before
		// the form is filled.
		StandIns.waitFor(() -> text(StandIns.screen(main).getView(), R.id.et_carid).equals("M860001"));
		assertEquals("14705310001", text(form, R.id.et_carsim));
		fillAndSave(form, "鲁A12345");
		// A plate that already exists is refused with a dialog and the form stays open, so the
		// same form is saved again with a new plate.
		assertEquals("车辆已存在:鲁A12345", told());
		fillAndSave(form, "鲁A56789");

		JiaCheSecondFragment second = next(JiaCheSecondFragment.class);
		type(second, R.id.et_hetong, "HT2024001");
		second.findViewById(R.id.btn_hetong).performClick();
		TextView contract = (TextView) second.findViewById(R.id.textView);
		StandIns.waitFor(() -> contract.getText().length() > 0);
		assertEquals("公司名称:示例运输集团  套餐名称:标准套餐", contract.getText().toString());
		type(second, R.id.et_xingming, "张三");
		type(second, R.id.et_shenfen, "370102199001011234");
		// The phone number is typed with spaces, and the request check below shows that it goes
		// into the request path unchanged.
		type(second, R.id.et_phone, "138 0531 0000");
		second.findViewById(R.id.btn_send).performClick();

		// The commit reply names both the plate and the team that was chosen.
		assertEquals("加车已提交:鲁A56789（第一车队）", commit());
		assertTrue(fleet.requests().stream().anyMatch(r -> r.startsWith(
				"GET /finance_jboss/rest/mobile/updateMobileContract/HT2024001/张三/370102199001011234/138 0531 0000")));
	}

	@Test
	public void privateOwnerGoesFromSavingStraightToCommit() throws Exception {
		main.findViewById(R.id.btn_addcar).performClick();
		View form = lookUpDevice("860001");
		// The private-owner form comes up with the top department's name already in the team
		// field.
		assertEquals("示例运输集团", text(form, R.id.et_chedui));
		StandIns.waitFor(() -> text(form, R.id.et_carid).equals("M860001"));
		fillAndSave(form, "鲁A12345");
		assertEquals("车辆已存在:鲁A12345", told());
		fillAndSave(form, "鲁B11111");
		// This form's save leads straight to JiaCheThree, with no contract screen between them.
		assertEquals("加车已提交:鲁B11111（示例运输集团）", commit());
	}

	@Test
	public void unknownDeviceIsToldAndLeavesTheFormUnsaved() throws Exception {
		choose(StandIns.screen(main).getView(), "济南分公司", "选择车队");
		View form = lookUpDevice("999999");
		assertEquals("设备不存在:999999", text(form, R.id.textView));
		// After an unknown device the vehicle id stays empty, and a save then stops at the
		// package-or-agent check.
		assertEquals("", text(form, R.id.et_carid));
		fillAndSave(form, "鲁A56789");
		assertEquals("套餐或代理商不能为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void incompleteContractFormAndUnknownContractAreTold() throws Exception {
		// The contract screen is built directly, with only an "addid" extra, so it can be tested
		// without going through a saved vehicle.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiaCheSecondFragment.class).putExtra("addid", "1");
		JiaCheSecondFragment second = Robolectric.buildActivity(JiaCheSecondFragment.class, intent).setup().get();
		second.findViewById(R.id.btn_send).performClick();
		assertEquals("填写信息不完整!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		type(second, R.id.et_hetong, "HT0000");
		second.findViewById(R.id.btn_hetong).performClick();
		TextView contract = (TextView) second.findViewById(R.id.textView);
		StandIns.waitFor(() -> contract.getText().length() > 0);
		assertEquals("合同不存在:HT0000", contract.getText().toString());
		type(second, R.id.et_xingming, "张三");
		type(second, R.id.et_shenfen, "370102199001011234");
		type(second, R.id.et_phone, "13805310000");
		second.findViewById(R.id.btn_send).performClick();
		// Sending with an unknown contract number repeats the contract lookup's refusal in a
		// dialog.
		assertEquals("合同不存在:HT0000", told());
	}

	/** Fills the form as a completed device look-up would, and saves it. */
	private static void fillLookedUpAndSave(View form) {
		type(form, R.id.et_shebei, "860001");
		type(form, R.id.et_carsim, "14705310001");
		type(form, R.id.et_carid, "M860001");
		fillAndSave(form, "鲁B22222");
	}

	@Test
	public void aTeamOnlyTypedInIsTold() throws Exception {
		main.findViewById(R.id.btn_addcar).performClick();
		View form = StandIns.screen(main).getView();
		// The chosen department is cleared in the application, so the typed team name alone must
		// not be enough to save.
		MainApplication.setUserDept(null);
		type(form, R.id.et_chedui, "第一车队");
		fillLookedUpAndSave(form);
		assertEquals("填写信息不完整", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		main.findViewById(R.id.btn_users).performClick();
		choose(StandIns.screen(main).getView(), "济南分公司", "选择车队");
		View teamForm = lookUpDevice("860001");
		// Cleared again after a team was chosen from the tree, to show the check reads the
		// application's department and not the form's text.
		MainApplication.setUserDept(null);
		fillLookedUpAndSave(teamForm);
		assertEquals("填写信息不完整", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** A device look-up and a save that the finance service fails, each told. */
	private static void lookUpAndSaveAreBothTold(View form) throws InterruptedException {
		type(form, R.id.et_shebei, "860001");
		form.findViewById(R.id.btn_shebei).performClick();
		assertEquals("网络连接失败!", told());
		fillLookedUpAndSave(form);
		assertEquals("网络连接失败!", told());
	}

	@Test
	public void aFinanceServiceThatFailsIsToldOnEveryStep() throws Exception {
		String finance = MainApplication.FinanceURL;
		// Pointing the finance URL at a path the service does not serve makes every finance call
		// fail. The original URL is restored in finally because the field is static.
		MainApplication.FinanceURL = fleet.url() + "/no-finance";
		try {
			main.findViewById(R.id.btn_addcar).performClick();
			lookUpAndSaveAreBothTold(StandIns.screen(main).getView());
			main.findViewById(R.id.btn_users).performClick();
			choose(StandIns.screen(main).getView(), "济南分公司", "选择车队");
			lookUpAndSaveAreBothTold(StandIns.screen(main).getView());

			Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiaCheSecondFragment.class).putExtra("addid", "1");
			JiaCheSecondFragment second = Robolectric.buildActivity(JiaCheSecondFragment.class, intent).setup().get();
			type(second, R.id.et_hetong, "HT2024001");
			second.findViewById(R.id.btn_hetong).performClick();
			assertEquals("网络连接失败!", told());
			type(second, R.id.et_xingming, "张三");
			type(second, R.id.et_shenfen, "370102199001011234");
			type(second, R.id.et_phone, "13805310000");
			second.findViewById(R.id.btn_send).performClick();
			assertEquals("网络连接失败!", told());

			// The commit screen is built with the same "addid" intent, and its send button alone
			// must also report the failure.
			Robolectric.buildActivity(JiaCheThree.class, intent).setup().get().findViewById(R.id.btn_send).performClick();
			assertEquals("网络连接失败!", told());
		} finally {
			MainApplication.FinanceURL = finance;
		}
	}
}
