package com.belteren.service;

import static org.junit.Assert.assertTrue;

import com.belteren.StandIns;
import com.belteren.main.MainApplication;
import com.belteren.util.myclass.AppUser;
import com.talriza.kit.Talriza;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;

import java.lang.reflect.Field;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fleet.FleetService;

@RunWith(RobolectricTestRunner.class)
public class HoldSessionServiceTest {

	@Test
	public void eachBeatKeepsBothSessionsAlive() throws Exception {
		FleetService fleet = StandIns.start();
		WebRequest login = new WebRequest();
		login.setUrl(MainApplication.MainChangeBaseURL + "/mlogin?userName=admin&md5passwd=0192023a7bbd73250516f069df18b500");
		final WebPage[] page = new WebPage[1];
		login.setListener(p -> page[0] = p);
		Talriza.getInstance().http.request(login);
		StandIns.waitFor(() -> page[0] != null);
		MainApplication.setCookies(page[0].getCookies());
		MainApplication.getInstance().setUser(new AppUser("admin", "admin123"));

		HoldSessionService service = Robolectric.buildService(HoldSessionService.class).create().startCommand(0, 1).get();
		Field task = HoldSessionService.class.getDeclaredField("task");
		task.setAccessible(true);
		int before = fleet.requests().size();
		((TimerTask) task.get(service)).run();
		StandIns.waitFor(() -> fleet.requests().size() >= before + 4);

		assertTrue(fleet.requests().contains("POST /mobile.rest.svc/rest/user-svc/heartbeat as admin"));
		assertTrue(fleet.requests().contains("POST /rest/keeps/heartbeat as admin"));
	}
}
