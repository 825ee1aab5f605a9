/*
 * Runs BlueToothSingleUtils against Robolectric's Bluetooth shadows: enabling, discovery through
 * broadcasts, connecting, sending, reading replies and closing, then a listen that cannot start.
 * Listener callbacks append to the shared events list, so each expected list is the order the
 * callbacks ran. The second test swaps the default uncaught-exception handler to show that the
 * failing accept thread reports through onException rather than throwing out of its thread.
 */
package com.talriza.kit.utils.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.belteren.StandIns;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BlueToothSingleUtilsTest {
	/**
	 * Each test starts with it empty, since JUnit makes a new instance of the class for every test
	 * method.
	 */
	private final List<String> events = new ArrayList<>();

	/** A listener that records each call in events. */
	private BlueToothConnetionListener recording() {
		return new BlueToothConnetionListener() {
			public void onConnect() {
				events.add("connect");
			}

			public void onBeConnect() {
				events.add("be connected");
			}

			public void onSendSuccess() {
				events.add("sent");
			}

			public void onReponse(byte[] buffer, int len) {
				events.add("reply " + new String(buffer, 0, len, StandardCharsets.UTF_8));
			}

			public void onCancelAccept() {
				events.add("cancel accept");
			}

			public void onClose() {
				events.add("close");
			}

			public void onException(Exception e, String msginfo) {
				events.add("error " + msginfo);
			}
		};
	}

	@Test
	public void findsADeviceConnectsSendsAndHearsItsReply() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BlueToothSingleUtils bt = new BlueToothSingleUtils(activity);
		// isOpenDevice follows the adapter's enabled state both ways.
		shadowOf(adapter).setEnabled(false);
		assertFalse(bt.isOpenDevice());
		shadowOf(adapter).setEnabled(true);
		assertTrue(bt.isOpenDevice());

		bt.setOnBluetoothDeviceSearchListener(new BluetoothDeviceSearchListener() {
			public void onSearch(BluetoothDevice device, String action) {
				events.add("search " + action);
			}

			public void onActionFound(BluetoothDevice device) {
				events.add("found " + device.getAddress());
			}

			public void onActionDiscoveryFinished() {
				events.add("finished");
			}
		});
		// Must come before the broadcasts below, or they reach no receiver and nothing is
		// recorded.
		bt.registerReceiver();
		assertTrue(bt.startDiscovery());
		assertTrue(adapter.isDiscovering());
		BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
		BluetoothDevice paired = adapter.getRemoteDevice("00:11:22:33:44:66");
		// Only the second device is bonded, so getBondedDevices returns it alone while
		// getAllDevices holds both found devices.
		shadowOf(paired).setBondState(BluetoothDevice.BOND_BONDED);
		activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, paired));
		activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		StandIns.waitFor(() -> events.contains("finished"));
		// onSearch runs for every broadcast before any found or finished callback, so the three
		// search entries come first; the whole order is asserted exactly.
		assertEquals(List.of("search " + BluetoothDevice.ACTION_FOUND, "search " + BluetoothDevice.ACTION_FOUND,
				"search " + BluetoothAdapter.ACTION_DISCOVERY_FINISHED, "found 00:11:22:33:44:55", "found 00:11:22:33:44:66", "finished"), events);
		assertEquals(2, bt.getAllDevices().size());
		assertEquals(List.of(paired), bt.getBondedDevices());

		events.clear();
		bt.setOnBTCListener(recording());
		bt.startConnectThread(device);
		StandIns.waitFor(() -> !events.isEmpty());
		assertEquals(List.of("connect"), events);
		assertTrue(bt.isConnect());
		// Connecting ends the discovery still running from above.
		assertFalse(adapter.isDiscovering());

		// The connected thread must be running before replies can be read; the request goes to the
		// socket's output stream, read back here from the shadow's sink.
		bt.startConnectedThread();
		bt.sendRequest("GPS?".getBytes(StandardCharsets.UTF_8));
		// mBluetoothSocket is private, so it is read by name through ReflectionHelpers.
		BluetoothSocket socket = ReflectionHelpers.getField(bt, "mBluetoothSocket");
		byte[] sent = new byte[4];
		shadowOf(socket).getOutputStreamSink().read(sent);
		assertEquals("GPS?", new String(sent, StandardCharsets.UTF_8));
		// Both replies are read before the main thread hands them on.
		for (String reply : new String[] { "OK", "GO" }) {
			shadowOf(socket).getInputStreamFeeder().write(reply.getBytes(StandardCharsets.UTF_8));
			shadowOf(socket).getInputStreamFeeder().flush();
			// The pause lets the reading thread take each reply on its own, so they come as two
			// reports rather than one joined read.
			Thread.sleep(200);
		}
		StandIns.waitFor(() -> events.size() >= 4);
		assertEquals(List.of("connect", "sent", "reply OK", "reply GO"), events);
		bt.finish();
		// finish drops the connection at once, while onClose may come later, hence the wait.
		assertFalse(bt.isConnect());
		StandIns.waitFor(() -> events.contains("close"));
	}

	@Test
	public void aListenThatCannotStartIsReportedAndEndsItsThread() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BlueToothSingleUtils bt = new BlueToothSingleUtils(activity);
		bt.setOnBTCListener(recording());
		List<Throwable> crashes = new ArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Swapped so that an exception escaping the accept thread is collected instead of lost;
		// the old handler is restored in finally.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			bt.startAcceptThread();
			// acceptThread is a field reachable from this package; join waits at most five seconds
			// for the thread to end.
			bt.acceptThread.join(5000);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		StandIns.waitFor(() -> events.contains("error listen() failed"));
		// The listen failure must reach the listener only, with nothing thrown out of the thread.
		assertEquals(List.of(), crashes);
	}
}
