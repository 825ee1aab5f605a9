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
	private final List<String> events = new ArrayList<>();

	@Test
	public void findsADeviceConnectsSendsAndHearsItsReply() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BlueToothSingleUtils bt = new BlueToothSingleUtils(activity);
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
		bt.registerReceiver();
		assertTrue(bt.startDiscovery());
		assertTrue(adapter.isDiscovering());
		BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
		activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		StandIns.waitFor(() -> events.contains("finished"));
		assertEquals(List.of("search " + BluetoothDevice.ACTION_FOUND, "search " + BluetoothAdapter.ACTION_DISCOVERY_FINISHED,
				"found 00:11:22:33:44:55", "finished"), events);
		assertEquals(List.of(device), bt.getAllDevices());

		events.clear();
		bt.setOnBTCListener(new BlueToothConnetionListener() {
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
		});
		bt.startConnectThread(device);
		StandIns.waitFor(() -> !events.isEmpty());
		assertEquals(List.of("connect"), events);
		assertTrue(bt.isConnect());
		assertFalse(adapter.isDiscovering());

		bt.startConnectedThread();
		bt.sendRequest("GPS?".getBytes(StandardCharsets.UTF_8));
		BluetoothSocket socket = ReflectionHelpers.getField(bt, "mBluetoothSocket");
		byte[] sent = new byte[4];
		shadowOf(socket).getOutputStreamSink().read(sent);
		assertEquals("GPS?", new String(sent, StandardCharsets.UTF_8));
		shadowOf(socket).getInputStreamFeeder().write("OK".getBytes(StandardCharsets.UTF_8));
		StandIns.waitFor(() -> events.size() >= 3);
		assertEquals(List.of("connect", "sent", "reply OK"), events);
		bt.finish();
		StandIns.waitFor(() -> events.contains("close"));
	}
}
