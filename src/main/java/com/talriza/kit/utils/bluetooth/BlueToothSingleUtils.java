/*
 * Wraps the device's Bluetooth adapter for one RFCOMM link at a time: it runs discovery, then
 * either waits for an inbound connection (AcceptThread) or dials out (ConnectThread). Both paths
 * store the socket in mBluetoothSocket, and ConnectedThread then reads from it in a loop and
 * writes requests to it. Workers and the broadcast receiver never call listeners directly for
 * results: they post Messages to one static handler, which dispatches on the what code to the two
 * static listeners. Expected order: registerReceiver, start an accept or connect thread, wait for
 * onBeConnect or onConnect, then startConnectedThread and sendRequest; finish closes the socket,
 * cancels live threads and unregisters the receiver.
 */
package com.talriza.kit.utils.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talriza.kit.utils.util.Out;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * 蓝牙连接<br>
 * 1、注册蓝牙连接监听事件<br>
 * 2、开始线程进行监听，启动ConnectThread，创建一个新的连接，初始化与监听<br>
 * 3、进入到一个循环，不停的读取设备返回数据。<br>
 * 〉阻塞式读取，直到有数据到来<br>
 * 4、应用程序开启数据请求<br>
 */
public class BlueToothSingleUtils {

    /**
     * Positive codes are events with no payload the handler uses; the obj passed with them, often
     * a string, is ignored.
     */
    private static final int MSG_CONNECTED = 0x0001;// 连接成功
    private static final int MSG_SENDSUCCESS = 0x0002;// 向设备发送数据成功
    private static final int MSG_BECONNECTED = 0x0003;// 被连接时的消息
    private static final int MSG_CANCEL_ACCEPT = 0x0004;// 取消监听
    private static final int MSG_CANCEL_CONNECTION = 0x0005;// 取消连接
    private static final int MSG_ACTION_FOUND = 0x0006;// 发现设备
    private static final int MSG_ACTION_DISCOVERY_FINISHED = 0x0007;// 扫描结束

    /**
     * handleMessage relies on this split: zero means a ReponseData payload and any negative what
     * is cast to ExceptionData, so a new error code must be negative and a new event code
     * positive.
     */
    private static final int MSG_RESPONSE_DATA = 0x0000;// 从设备返回数据时
    private static final int MSG_ERROR_COMM = -0x0001;// 通讯时异常
    private static final int MSG_ERROR_WRITE_DATA = -0x0002;// 写入数据时异常
    private static final int MSG_ERROR_READ_DATA = -0x0003;// 读取数据时异常

    /** Unique UUID for this application */
    private static final UUID M_UUID = UUID
            .fromString("fa87c0d0-afac-11de-8a39-0800200c9a66");

    /** Switch Open Requestcode */
    public static int REQUEST_SWITCH = 0x9086;

    /** Member fields */
    public BluetoothAdapter mBluetoothAdapter = null;

    /**
     * Each Thread is paired with the Runnable below it; finish checks isAlive on the Thread but
     * calls cancel on the Runnable. Each start method replaces both references, so only the latest
     * pair is reachable.
     */
    public Thread acceptThread;
    public Thread connectThread;
    public Thread connectedThread;
    public AcceptThread acceptRunable;
    public ConnectThread connectRunable;
    public ConnectedThread connectedRunable;

    /** 监听 */
    private static BlueToothConnetionListener onBTConnectionListener = null;
    private static BluetoothDeviceSearchListener onBTDeviceSearchListener = null;

    /**
     * Used to register and unregister the receiver and to start the discoverable request.
     */
    private Context context = null;
    /**
     * The single live connection, written by AcceptThread or ConnectThread and read by the
     * ConnectedThread constructor. It is set to null by finish, or by ConnectedThread when a read
     * fails on this same socket.
     */
    private BluetoothSocket mBluetoothSocket = null;

    /**
     * Keyed by device address, so a device found twice replaces its entry; the receiver only adds
     * or replaces entries.
     */
    private HashMap<String, BluetoothDevice> allDevicesMap = new HashMap<>();

    /**
     * Holds the found devices that were already bonded at the moment ACTION_FOUND arrived.
     */
    private HashMap<String, BluetoothDevice> bondedDevicesMap = new HashMap<>();

    /**
     * getDefaultAdapter returns null on hardware without Bluetooth; isOpenDevice checks for that
     * case.
     */
    public BlueToothSingleUtils(Context context) {
        this.context = context;
        this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public void ensureDiscoverable() {
        // The request is skipped when the adapter is already connectable and discoverable;
        // otherwise the system asks the user for 300 seconds of visibility.
        if (mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
            Intent discoverableIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            discoverableIntent.putExtra(
                    BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
            context.startActivity(discoverableIntent);
        }
    }

    /**
     * Results come back as broadcasts to the registered receiver, so registerReceiver must run
     * first to see any devices.
     */
    public boolean startDiscovery() {
        return mBluetoothAdapter.startDiscovery();
    }

    public boolean cancelDiscovery() {
        return mBluetoothAdapter.cancelDiscovery();
    }



    /**
     * 判断蓝牙是否开启
     *
     * @return
     */
    public boolean isOpenDevice() {
        // Reports false when there is no adapter at all.
        boolean flag = false;
        if (mBluetoothAdapter != null) {
            flag = mBluetoothAdapter.isEnabled();
        }
        return flag;
    }

    /**
     * 开启蓝牙开关
     *
     * @param act
     */
    public void SwitchOn(Activity act) {
        Intent enableBtIntent = new Intent(
                BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The user's answer arrives in act's onActivityResult with REQUEST_SWITCH as the request
        // code.
        act.startActivityForResult(enableBtIntent, REQUEST_SWITCH);
    }

    /**
     * 连接是否建立
     *
     * @return boolean
     */
    public boolean isConnect() {
        // True only means a socket was stored; it does not probe whether the link is still up.
        return (mBluetoothSocket != null);
    }

    /** 注册设需连接 ,设置过滤 、注册广播 */
    public void registerReceiver() {
        this.registerReceiver(DeviceConnectReceiver);
    }

    /** 注销广播 注册意图 */
    public void unRegisterReceiver() {
        // Android throws IllegalArgumentException if this receiver is not registered, so this must
        // follow registerReceiver().
        this.context.unregisterReceiver(DeviceConnectReceiver);
    }

    /**
     * 注销广播
     *
     * @param DeviceConnectReceiver
     */
    public void unRegisterReceiver(BroadcastReceiver DeviceConnectReceiver) {
        this.context.unregisterReceiver(DeviceConnectReceiver);
    }

    /**
     * 注册广播
     *
     * @param DeviceConnectReceiver
     */
    public void registerReceiver(BroadcastReceiver DeviceConnectReceiver) {
        // All four actions reach the search listener's onSearch, but DeviceConnectReceiver acts
        // further only on ACTION_FOUND and ACTION_DISCOVERY_FINISHED.
        IntentFilter dcFilter = new IntentFilter();
        dcFilter.addAction(BluetoothDevice.ACTION_FOUND);
        dcFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        dcFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        dcFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.context.registerReceiver(DeviceConnectReceiver, dcFilter);
    }

    /**
     * 注册广播
     *
     * @param DeviceConnectReceiver
     */
    public void registerReceiver(BroadcastReceiver DeviceConnectReceiver,
                                 IntentFilter dcFilter) {
        // The caller chooses the filter, so this receiver only sees what that filter admits.
        this.context.registerReceiver(DeviceConnectReceiver, dcFilter);
    }

    /**
     * @desc 蓝牙连接结束并关闭线程及广播
     */
    public void finish() {
        // The shared socket is closed and cleared before the threads are cancelled.
        if (isConnect()) {
            try {
                mBluetoothSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mBluetoothSocket = null;
        }

        // Each cancel closes its own socket and posts its own cancel or error message to the
        // handler.
        if ((connectThread != null) && connectThread.isAlive()) {
            connectRunable.cancel();
        }

        if ((acceptThread != null) && acceptThread.isAlive()) {
            acceptRunable.cancel();
        }

        if ((connectedThread != null) && connectedThread.isAlive()) {
            connectedRunable.cancel();
        }

        // Unregisters the built-in receiver, so finish also requires registerReceiver() to have
        // run earlier.
        unRegisterReceiver();
    }

    private BroadcastReceiver DeviceConnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            // Intents without a device extra, such as discovery finished, give null here, and
            // onSearch is passed that null.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            // onSearch runs at once on the receiver's thread for every action, before any handler
            // message is delivered.
            if (onBTDeviceSearchListener != null) {
                onBTDeviceSearchListener.onSearch(device, action);
            }
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // 发现设备
                sendHandlerMessage(MSG_ACTION_FOUND, device);
                // The device is posted to the handler before it is stored, so a listener reading
                // the maps in onActionFound may run before or after this put.
                allDevicesMap.put(device.getAddress(), device);
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    bondedDevicesMap.put(device.getAddress(), device);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                    .equals(action)) {
                // 搜索完成
                sendHandlerMessage(MSG_ACTION_DISCOVERY_FINISHED, device);
            }
        }
    };

    /**
     * 发送消息
     * @param what
     * @param obj
     */
    private void sendHandlerMessage(int  what, Object obj) {
        // The message is queued on the static handler, so listener callbacks run on that handler's
        // thread, not on the worker that posted them.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    private  void sendHandlerMessage(int  what, String msginfo, Exception e) {
        // Error overload: the message text and the exception travel together as ExceptionData
        // under a negative code.
        ExceptionData data = new ExceptionData(msginfo, e);
        sendHandlerMessage(what, data);
    }

    private  void sendHandlerMessage(int  what, String msginfo, String detailMessage) {
        // Turns a plain detail string into an Exception, so onException always gets an exception
        // object.
        ExceptionData data = new ExceptionData(msginfo, new Exception(detailMessage));
        sendHandlerMessage(what,  data);
    }

    /**
     * Static and shared by all instances; it is the only place listener callbacks for results,
     * events and errors are made.
     */
    static Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what < 0) {//异常
                ExceptionData data = (ExceptionData) msg.obj;
                if (onBTConnectionListener != null) {
                    onBTConnectionListener.onException(data.e,data.msginfo);
                }

            } else if (msg.what == MSG_RESPONSE_DATA) {//响应数据
                // The listener gets the whole 1024-byte array plus len; only the first len bytes
                // come from this read.
                ReponseData info = (ReponseData) msg.obj;

                if (onBTConnectionListener != null) {
                    onBTConnectionListener.onReponse(info.buffer,info.len);
                }
            } else if (msg.what == MSG_ACTION_FOUND) {
                BluetoothDevice device = (BluetoothDevice) msg.obj;
                if(onBTDeviceSearchListener != null){
                    onBTDeviceSearchListener.onActionFound(device);
                }
            } else if (msg.what == MSG_ACTION_DISCOVERY_FINISHED) {
                if(onBTDeviceSearchListener != null){
                    onBTDeviceSearchListener.onActionDiscoveryFinished();
                }
            } else if (msg.what == MSG_CONNECTED) {
                if (onBTConnectionListener != null) {
                    onBTConnectionListener.onConnect();
                }
            } else if (msg.what == MSG_SENDSUCCESS) {//发送成功
                if (onBTConnectionListener != null) {
                    onBTConnectionListener.onSendSuccess();
                }
            } else if (msg.what == MSG_CANCEL_ACCEPT) {//取消监听
                if (onBTConnectionListener != null) {
                    onBTConnectionListener.onCancelAccept();
                }
            } else if (msg.what == MSG_CANCEL_CONNECTION) {//关闭连接
                if (onBTConnectionListener != null) {
                    onBTConnectionListener.onClose();
                }
            } else if (msg.what == MSG_BECONNECTED) {//请求连接

                if (onBTConnectionListener != null) {
                    onBTConnectionListener.onBeConnect();
                }
            }
        }

    };

    /**
     * 启动线程
     *
     * @param runnable
     */
    public void startThread(Runnable runnable) {
        // A fresh Thread is never alive, so it is always started; it is not kept in any field.
        Thread thread = new Thread(runnable);
        if (!thread.isAlive()) {
            thread.start();
        }
    }

    /**
     * 启动线程
     *
     * @param thread
     */
    public void startThread(Thread thread) {
        // isAlive is also false for a finished thread, and starting a finished thread throws
        // IllegalThreadStateException.
        if (!thread.isAlive()) {
            thread.start();
        }
    }

    /** 开始监听 */
    public void startAcceptThread() {
        // The constructor opens the listening socket on the calling thread; any failure is posted
        // and run then exits at once.
        acceptRunable = new AcceptThread();
        acceptThread = new Thread(acceptRunable);
        startThread(acceptThread);
    }

    /**
     * 开始连接
     *
     * @param device
     */
    public void startConnectThread(BluetoothDevice device) {
        connectRunable = new ConnectThread(device);
        connectThread = new Thread(connectRunable);
        // Started directly; run blocks on connect and posts MSG_CONNECTED or errors.
        connectThread.start();
    }


    /** 开始传输数据，直到数据传输完毕，或则链接中断。 */
    public void startConnectedThread() {
        // The constructor reads mBluetoothSocket, so call this only after onConnect or
        // onBeConnect, when that field is non-null.
        connectedRunable = new ConnectedThread();
        connectedThread = new Thread(connectedRunable);
        startThread(connectedThread);
    }

    /**
     * 开起数据请求
     *
     * @param data
     */
    public void sendRequest(byte[] data) {
        if (connectedRunable != null) {
            // The write and flush happen on the caller's thread, not on the reading thread.
            connectedRunable.sendRequest(data);
        } else {// 运行线程为空
            Out.e("sendRequest", "connectedThread is null");
        }
    }

    /** 移除监听 */
    public void removeOnBTCListener() {
        // The field is static, so this clears the listener for every instance.
        onBTConnectionListener = null;
    }

    /**
     * 添加监听
     *
     * @param onBTCListener
     */
    public void setOnBTCListener(BlueToothConnetionListener onBTCListener) {
        onBTConnectionListener = onBTCListener;
    }

    public void removeOnBluetoothDeviceSearchListener() {
        onBTDeviceSearchListener = null;
    }

    /** 添加监听 */
    public void setOnBluetoothDeviceSearchListener(BluetoothDeviceSearchListener onBTDSearchListener) {
        onBTDeviceSearchListener = onBTDSearchListener;
    }





    /**
     * 获取所有设备
     * @return
     */
    public ArrayList<BluetoothDevice> getAllDevices() {
        // Builds a new list each call; its order follows HashMap iteration, which has no defined
        // order.
        ArrayList<BluetoothDevice> allDevices = new ArrayList<>();
        for (String key : allDevicesMap.keySet()) {
            allDevices.add(allDevicesMap.get(key));
        }
        return allDevices;
    }

    /**
     * 获取所有已绑定设备
     * @return
     */
    public ArrayList<BluetoothDevice> getBondedDevices() {
        ArrayList<BluetoothDevice> bondedDevices = new ArrayList<>();
        for (String key : bondedDevicesMap.keySet()) {
            bondedDevices.add(bondedDevicesMap.get(key));
        }
        return bondedDevices;
    }

    /** 所有设备 */
    public HashMap<String, BluetoothDevice> getAllDevicesMap() {
        // Returns the live map, not a copy, so later discoveries show up in it and caller changes
        // affect getAllDevices.
        return allDevicesMap;
    }

    /** 所有已结绑定设备 */
    public HashMap<String, BluetoothDevice> getBondedDevicesMap() {
        return bondedDevicesMap;
    }


    /**
     * 服务连接
     *
     */
    public class AcceptThread implements Runnable {

        private BluetoothServerSocket serverSocket;
        /**
         * Ends the accept loop after one connection or after cancel.
         */
        private boolean isRunning = true;

        public AcceptThread() {
            BluetoothServerSocket temp = null;

            try {
                // Looks up listenUsingRfcommOn(int) by reflection and opens it on channel 1. Any
                // failure is caught and posted as MSG_ERROR_COMM, and serverSocket stays null.
                Method m = mBluetoothAdapter.getClass().getMethod(
                        "listenUsingRfcommOn",
                        new Class[] { int.class });

                temp = (BluetoothServerSocket) m.invoke(
                        mBluetoothAdapter, 1);
            } catch (Exception e) {
                Log.e("app", "listen() failed", e);
                sendHandlerMessage(MSG_ERROR_COMM, "listen() failed", e);
            }
            serverSocket = temp;
        }

        @Override
        public void run() {
            if (serverSocket == null) {// 监听创建失败，构造时已报告
                return;
            }
            while (isRunning) {// true 循环做 ，直到连接被彻底关闭
                try {
                    // Blocks until a peer connects or the server socket is closed; closing it from
                    // cancel makes accept throw, so the listener then gets onCancelAccept and also
                    // onException.
                    BluetoothSocket socket = serverSocket.accept();

                    if (socket != null) {
                        // The shared socket is stored before MSG_BECONNECTED is posted, so
                        // onBeConnect can safely call startConnectedThread.
                        mBluetoothSocket = socket;
                        // This AcceptThread takes at most one inbound connection: the server
                        // socket is closed and the loop ends without another accept().
                        serverSocket.close();
                        isRunning = false;

                        sendHandlerMessage(MSG_BECONNECTED, "MSG_BECONNECTED");
                    }
                } catch (IOException e) {
                    sendHandlerMessage(MSG_ERROR_COMM, "AcceptThread accept() failed", e);
                    Log.e("app", "accept() failed", e);
                    break;
                }
            }
        }

        /** Will cancel the listening socket, and cause the thread to finish */
        public void cancel() {
            // isRunning is cleared only when close succeeds; a failed close posts an error and
            // leaves the flag set.
            try {
                serverSocket.close();
                isRunning = false;
                sendHandlerMessage(MSG_CANCEL_ACCEPT,"MSG_CANCEL_ACCEPT");
            } catch (IOException e) {
                sendHandlerMessage(MSG_ERROR_COMM, "AcceptThread lose() of server failed", e);
                Log.e("app", "Socket TypesocketTypeclose() of server failed", e);
            }
        }
    }



    /**
     * 连接的线程
     *
     */
    public class ConnectThread implements Runnable {

        private BluetoothSocket socket;

        public ConnectThread(BluetoothDevice device) {
            BluetoothSocket temp = null;
            try {
                // Looks up createRfcommSocket(int) by reflection for channel 1; if that fails,
                // socket stays null and run returns without connecting.
                Method m = device.getClass()
                        .getMethod("createRfcommSocket",
                                new Class[] { int.class });
                temp = (BluetoothSocket) m.invoke(device, 1);
            } catch (Exception e) {
                sendHandlerMessage(MSG_ERROR_COMM, "ConnectThread create (socket) failed", e);
                Log.e("app", "create() failed", e);
            }
            socket = temp;

        }

        @Override
        public void run() {
            if (socket == null) {// 套接字创建失败，构造时已报告
                return;
            }
            // Discovery is stopped first because an ongoing scan slows or disrupts RFCOMM
            // connection attempts.
            cancelDiscovery();
            try {
                // Blocks until the link is up or the attempt fails.
                socket.connect();
            } catch (IOException e) {
                // A failed connect posts two MSG_ERROR_COMM messages: this one and the one in
                // finally, which runs even when close succeeds. So onException fires twice.
                sendHandlerMessage(MSG_ERROR_COMM, "socket.connect() failure", e);
                try {
                    socket.close();
                } catch (IOException e2) {
                    Log.e("app",
                            "unable to close()  socket during connection failure",
                            e2);
                } finally {
                    sendHandlerMessage(MSG_ERROR_COMM, "unable to close() socket during connection failure", e);
                }
                return;
            }

            // Publishing the socket here is what startConnectedThread later reads.
            if (socket != null)
                mBluetoothSocket = socket;

            // onConnect is the cue for the caller to start the reading thread.
            sendHandlerMessage(MSG_CONNECTED,"连接成功");

            Out.d("ConnectThread run","连接成功");
        }

        public void cancel() {
            try {

                // Closing the socket also makes a connect still in progress throw, so run then
                // posts its error messages as well.
                socket.close();
                sendHandlerMessage(MSG_CANCEL_CONNECTION,"MSG_CANCEL_ACCEPT");
            } catch (IOException e) {
                sendHandlerMessage(MSG_ERROR_COMM, "close() of connect socket failed", e);
                Log.e("app", "close() of connect  socket failed", e);
            }
        }

    }

    /**
     * 已连接的线程
     *
     */
    public class ConnectedThread implements Runnable {

        /**
         * Fixed at construction; a later change to mBluetoothSocket does not redirect this thread.
         */
        private BluetoothSocket socket;
        private InputStream inStream;
        private OutputStream outStream;
        /**
         * Cleared by cancel to stop the read loop.
         */
        private boolean isRunning = true;

        public ConnectedThread() {
            // Precondition: mBluetoothSocket is non-null here; a stream failure is posted, leaving
            // the streams null.
            socket = mBluetoothSocket;
            try {
                inStream = socket.getInputStream();
                outStream = socket.getOutputStream();
            } catch (IOException e) {
                sendHandlerMessage(MSG_ERROR_COMM, "app temp sockets not created 输入输出流创建失败", e);
                Log.e("app", "temp sockets not created", e);
            }
        }

        /**
         * Alternative entry that uses an explicit socket instead of the shared field;
         * startConnectedThread does not use it.
         */
        public ConnectedThread(BluetoothSocket socket) {
            this.socket = socket;
            try {
                inStream = socket.getInputStream();
                outStream = socket.getOutputStream();
            } catch (IOException e) {
                sendHandlerMessage(MSG_ERROR_COMM, "app temp sockets not created 输入输出流创建失败", e);
                Log.e("app", "temp sockets not created", e);
            }
        }

        @Override
        public void run() {
            // Each read gets its own 1024-byte array, so a ReponseData keeps its bytes while the
            // next read runs. Only the first len bytes belong to that read.
            while (isRunning) {
                try {
                    byte[] buff = new byte[1024];
                    // Blocks until bytes arrive; len is passed on exactly as read returned it.
                    int len = inStream.read(buff);
                    ReponseData data = new ReponseData(buff, len);
                    sendHandlerMessage(MSG_RESPONSE_DATA, data);
                } catch (IOException e) {
                    // The shared field is cleared only if it still holds this thread's socket, so
                    // a newer connection stored meanwhile is kept.
                    if (mBluetoothSocket == socket) {// 连接已断开
                        mBluetoothSocket = null;
                    }
                    sendHandlerMessage(MSG_ERROR_READ_DATA, "disconnected 读取数据 失去连接", e);
                    Log.e("app", "disconnected", e);
                    break;
                }
            }
        }

        public void sendRequest(byte[] data) {
            Out.o("-->发送协议");
            Out.d(data.toString());
            if (socket != null) {
                try {
                    // Success is posted only after both write and flush return without an
                    // IOException.
                    outStream.write(data);
                    Out.v("->发送数据");
                    outStream.flush();
                    sendHandlerMessage(MSG_SENDSUCCESS,"disconnected 发送成功");
                } catch (IOException e) {
                    e.printStackTrace();
                    sendHandlerMessage(MSG_ERROR_WRITE_DATA, "disconnected 发送数据失败", e);
                }

            } else {
                // The second string becomes the message of a new Exception passed to onException.
                sendHandlerMessage(MSG_ERROR_WRITE_DATA, "socket失败，连接为空", "BlueTooth SingleUtil line:261向设备发送数据 时, ocket失败，连接为空");
                Out.e("socket失败，连接为空");
            }
        }

        public void cancel() {
            try {
                // The flag is set before close; close also unblocks the pending read with an
                // IOException, which run reports as MSG_ERROR_READ_DATA.
                isRunning = false;
                socket.close();

                sendHandlerMessage(MSG_CANCEL_CONNECTION,"MSG_CANCEL_ACCEPT");
            } catch (IOException e) {
                sendHandlerMessage(MSG_ERROR_COMM, "close() of connect socket failed", e);
                Log.e("app", "close() of connect socket failed", e);
            }
        }
    }

    /**
     * Pairs one read's buffer with the number of valid bytes in it.
     */
    private class ReponseData {
        /**
         * In run this array is always 1024 bytes; len says how many of them hold data.
         */
        public byte[] buffer;
        public int len;

        ReponseData(byte[] buffer,int len ) {
            this.buffer = buffer;
            this.len = len;
        }
    }

    /**
     * Payload for every negative code; handleMessage passes e and msginfo to onException.
     */
    private class ExceptionData {
        String msginfo;
        Exception e;

        ExceptionData(String msginfo, Exception e) {
            this.e = e;
            this.msginfo = msginfo;
        }
    }
}
