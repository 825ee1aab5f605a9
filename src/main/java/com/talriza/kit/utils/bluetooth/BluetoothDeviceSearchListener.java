/*
 * Callback contract for device discovery: per-device events with their action, found devices, and
 * the end of discovery.
 */
package com.talriza.kit.utils.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙设备搜索的回调，由调用者传给 BlueToothSingleUtils.setOnBluetoothDeviceSearchListener
 */
public interface BluetoothDeviceSearchListener {
	void onSearch(BluetoothDevice device, String action);

	void onActionFound(BluetoothDevice device);

	void onActionDiscoveryFinished();
}
