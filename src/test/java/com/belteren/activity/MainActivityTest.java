/*
 * Checks the main menu that StandIns.openMain brings up: the greeting and version, the folding
 * groups, menu buttons that place a new screen and hide the menu, the title-bar button, and the
 * first back press. The menu is the first child of slideHolder. Its visibility is how every test
 * tells whether the menu is showing.
 */
package com.belteren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belteren.StandIns;
import com.belteren.fragment.DeptFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity main;
	private View menu;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		main = StandIns.openMain("admin");
		// The sliding holder's first child is taken as the menu panel, and its visibility stands
		// for whether the menu is open.
		menu = ((android.view.ViewGroup) main.findViewById(R.id.slideHolder)).getChildAt(0);
	}

	@Test
	public void opensWithMenuShowingGreetingAndVersionOverVehicleChoice() {
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals("admin：您好", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("当前版本号：1.0", ((TextView) main.findViewById(R.id.text1)).getText().toString());
		assertTrue(StandIns.screen(main) instanceof DeptFragment);
	}

	@Test
	public void groupsOpenAndCloseWithTheirArrow() {
		View group = main.findViewById(R.id.ll_chatinfo);
		assertEquals(View.GONE, group.getVisibility());
		main.findViewById(R.id.rl_chatinfo).performClick();
		assertEquals(View.VISIBLE, group.getVisibility());
		// The arrow's state is read from the drawable resource its background was created from:
		// sanjiao05 while the group is open, triangle05 once it closes again.
		assertEquals(R.drawable.sanjiao05, shadowOf(main.findViewById(R.id.image6).getBackground()).getCreatedFromResId());
		main.findViewById(R.id.rl_chatinfo).performClick();
		assertEquals(View.GONE, group.getVisibility());
		assertEquals(R.drawable.triangle05, shadowOf(main.findViewById(R.id.image6).getBackground()).getCreatedFromResId());
	}

	@Test
	public void aMenuButtonPlacesItsScreenAndClosesTheMenu() {
		Fragment before = StandIns.screen(main);
		// The location group is opened first, then btn_users inside that menu is tapped, which
		// places a new screen.
		main.findViewById(R.id.rl_locationinfo).performClick();
		main.findViewById(R.id.btn_users).performClick();

		Fragment placed = StandIns.screen(main);
		assertTrue(placed instanceof DeptFragment);
		// The fragment is a new DeptFragment instance, not the one that was already showing, so a
		// tap always replaces the screen even when its type stays the same.
		assertNotSame(before, placed);
		assertEquals(View.INVISIBLE, menu.getVisibility());
	}

	@Test
	public void titleBarLeftButtonTogglesTheMenuOfTheLatestMain() throws Exception {
		View left = StandIns.screen(main).getView().findViewById(R.id.imbtn_left);
		left.performClick();
		assertEquals(View.INVISIBLE, menu.getVisibility());
		left.performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());

		// A second main activity is opened in the same test, and its title-bar button must toggle
		// the menu inside that new activity.
		MainActivity again = StandIns.openMain("admin");
		StandIns.screen(again).getView().findViewById(R.id.imbtn_left).performClick();
		assertEquals(View.INVISIBLE, ((android.view.ViewGroup) again.findViewById(R.id.slideHolder)).getChildAt(0).getVisibility());
	}

	@Test
	public void firstBackAsksForASecond() {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// A single back press shows a toast asking for a second press and leaves the activity
		// running.
		assertTrue(!main.isFinishing());
	}
}
