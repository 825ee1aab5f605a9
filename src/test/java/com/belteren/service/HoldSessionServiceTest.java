/*
 * Runs one beat of HoldSessionService by reading its private task field through reflection and
 * calling run directly, instead of waiting for its timer. The first test logs in to the fleet
 * service to set both session cookies and expects heartbeats to the main and sub services. The
 * second points both base URLs at a port that refuses connections and expects the listener given
 * to setLogindo to be called.
 */
package com.belteren.service;

import static org.junit.Assert.assertTrue;

import com.belteren.StandIns;
import com.belteren.main.MainApplication;
import com.belteren.util.myclass.AppUser;
import com.talriza.kit.Talriza;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fleet.FleetService;

@RunWith(RobolectricTestRunner.class)
public class HoldSessionServiceTest {

	/** Starts the service for the logged-in user and runs one beat of its timer. */
	private static HoldSessionService beat() throws Exception {
		MainApplication.getInstance().setUser(new AppUser("admin", "admin123"));
		HoldSessionService service = Robolectric.buildService(HoldSessionService.class).create().startCommand(0, 1).get();
		// getDeclaredField ties the test to the private field's name; renaming task in the service
		// makes this throw NoSuchFieldException.
		Field task = HoldSessionService.class.getDeclaredField("task");
		task.setAccessible(true);
		((TimerTask) task.get(service)).run();
		return service;
	}

	@Test
	public void eachBeatKeepsBothSessionsAlive() throws Exception {
		FleetService fleet = StandIns.start();
		WebRequest login = new WebRequest();
		// The md5passwd value is the digest MCryptoUtilsTest expects for admin123, the password
		// beat() gives the AppUser.
		login.setUrl(MainApplication.MainChangeBaseURL + "/mlogin?userName=admin&md5passwd=01aaacfa5159477ac1c6c3a1a7b2de18");
		final WebPage[] page = new WebPage[1];
		login.setListener(p -> page[0] = p);
		Talriza.getInstance().http.request(login);
		StandIns.waitFor(() -> page[0] != null);
		// Main session cookies come from the login reply, while the sub session cookie is built
		// from the token fleet.login returns.
		MainApplication.setCookies(page[0].getCookies());
		MainApplication.setCookiesC("SUBSESSION=" + fleet.login("admin"));

		// Counting from the current size keeps requests made by the login out of the four awaited
		// next.
		int before = fleet.requests().size();
		beat();
		StandIns.waitFor(() -> fleet.requests().size() >= before + 4);

		assertTrue(fleet.requests().contains("POST /mobile.rest.svc/rest/user-svc/heartbeat as admin"));
		assertTrue(fleet.requests().contains("POST /rest/keeps/heartbeat as admin"));
	}

	@Test
	public void aBeatThatCannotReachTheServicesIsReportedToTheListener() throws Exception {
		StandIns.start();
		String main = MainApplication.MainChangeBaseURL;
		String sub = MainApplication.SubChangeBaseURL;
		// Binding port 0 picks a free port; the socket is closed when the try block ends, leaving
		// a port that refuses connections.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			MainApplication.SubChangeBaseURL = "http://127.0.0.1:" + closed.getLocalPort();
			// The main URL keeps the /mobile.rest.svc prefix on the sub URL, as in the heartbeat
			// path the first test expects.
			MainApplication.MainChangeBaseURL = MainApplication.SubChangeBaseURL + "/mobile.rest.svc";
		}
		boolean[] told = new boolean[1];
		try {
			HoldSessionService.getSingle().setLogindo(() -> told[0] = true);
			beat();
			StandIns.waitFor(() -> told[0]);
		} finally {
			MainApplication.MainChangeBaseURL = main;
			MainApplication.SubChangeBaseURL = sub;
		}
	}
}
