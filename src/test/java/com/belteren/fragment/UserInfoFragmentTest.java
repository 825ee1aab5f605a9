/*
 * Logs in through the menu screens, opens the user-info screen and expects its balance field to
 * show 126.50; the text is checked through waitFor because it is filled in some time after the
 * click.
 */
package com.belteren.fragment;


import android.widget.TextView;

import com.belteren.StandIns;
import com.belteren.activity.MainActivity;
import com.belteren.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {

	@Test
	public void showsTheUsersBalance() throws Exception {
		StandIns.start();
		MainActivity main = MenuScreens.open("鲁A12345", "123456");
		main.findViewById(R.id.btn_userinfo).performClick();
		TextView money = (TextView) StandIns.screen(main).getView().findViewById(R.id.tv_money);
		StandIns.waitFor(() -> "126.50".equals(money.getText().toString()));
	}
}
