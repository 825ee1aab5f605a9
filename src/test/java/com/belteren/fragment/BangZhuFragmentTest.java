/*
 * Opens the usage-instructions screen from the admin's main menu, and checks its title and that
 * its text covers sending messages.
 */
package com.belteren.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.belteren.StandIns;
import com.belteren.activity.MainActivity;
import com.belteren.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BangZhuFragmentTest {

	@Test
	public void showsHowToUseTheMenusScreens() throws Exception {
		StandIns.start();
		MainActivity main = StandIns.openMain("admin");
		main.findViewById(R.id.btn_caozuoshuoming).performClick();
		View screen = StandIns.screen(main).getView();
		assertEquals("操作说明", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(((TextView) screen.findViewById(R.id.et_cont)).getText().toString().contains("发送短信"));
	}
}
