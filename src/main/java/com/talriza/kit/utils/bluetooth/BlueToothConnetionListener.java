/*
 * Callback contract for connect, accept, send, receive, accept-cancel, close and error events;
 * onReponse receives a byte buffer together with a length.
 */
package com.talriza.kit.utils.bluetooth;

/**
 * 蓝牙连接与通讯的回调，由调用者传给 BlueToothSingleUtils.setOnBTCListener
 */
public interface BlueToothConnetionListener {
	void onConnect();

	void onBeConnect();

	void onSendSuccess();

	void onReponse(byte[] buffer, int len);

	void onCancelAccept();

	void onClose();

	void onException(Exception e, String msginfo);
}
