/*
 * Opens a TCP connection to the video server, sends one request naming a terminal and camera, and
 * copies the reply in chunks into the static list h264.com.VView.list, which is shared with the
 * player. writeData runs the whole session on its calling thread and returns only when the stream
 * ends, a read times out, or close() stops it. Errors reach the optional OnDealStream listener,
 * which must be set before writeData.
 */
package com.belteren.video;

import android.widget.VideoView;

import com.talriza.kit.utils.util.Out;
import com.belteren.util.data.APPCONFIG;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class VideoSocket {
	public static final String CAMID = "CAMID";
	public static final String TERMNUM = "TERMNUM";
	public static final String CAM_INFO = "CAM_INFO";
	public static final String CAR_NUMBER = "CAR_NUMBER";
	VideoView vv = null;
	/**
	 * Checked after each read. close() and the end of dealSteam set it false, and writeData sets
	 * it true again.
	 */
	boolean isReading = true;
	Socket client = null;
	private InputStream inputStream = null;
	PrintWriter writer = null;
	OnDealStream onDealStream = null;

	public interface OnDealStream {
		abstract void dealSteam(InputStream inputStream);

		abstract void onSocketTimeoutException(Exception e);

		abstract void onIOException(Exception e);
	}

	/**
	 * 组合成的数据
	 */
	private static char[] getChar(String termNum, String camId) {
		char[] termNumbt = termNum.toCharArray();
		char camId_int = (char) Integer.parseInt(camId);
		char[] udid = new char[20];
		for (int i = 0; i < udid.length; i++)
			udid[i] = 0;

		for (int i = 0; i < termNumbt.length; i++) {
			udid[i] = termNumbt[i];
		}
		StringBuffer sb = new StringBuffer();
		sb.append((char) 16);
		sb.append(udid);
		sb.append("GB2011CHJV".toCharArray());
		sb.append(camId_int);
		sb.append((char) 0);
		sb.append((char) 0);
		return sb.toString().toCharArray();
	}

	public void writeData(String termNum, String camId) {
		// Frames from any earlier session are dropped before reconnecting, and reading starts again.
		h264.com.VView.list.clear();
		isReading = true;
		// Expects "host:port"; otherwise these lines throw before any listener call.
		String[] urlStrings = APPCONFIG.GetVideoUrl.getURL().split(":");
		String host = urlStrings[0];
		int port = Integer.parseInt(urlStrings[1]);
		Out.d("VideoSocket", "host: " + host + " port:" + port);
		client = new Socket();
		try {
			// This is only a read timeout: a read that waits over 30 s throws
			// SocketTimeoutException inside dealSteam.
			client.setSoTimeout(30000);
			client.connect(new InetSocketAddress(host, port));
			writer = new PrintWriter(client.getOutputStream());
			writer.write(getChar(termNum, camId));
			Out.d("VideoSocket", "客户端: " + getChar(termNum, camId).length);
			writer.flush();
			inputStream = client.getInputStream();
			// The listener gets the stream while it is open, before the reader below takes it to its end.
			if (onDealStream != null) {
				onDealStream.dealSteam(inputStream);
			}
			dealSteam(inputStream);
		} catch (SocketException e) {
			e.printStackTrace();
			if (onDealStream != null) {
				onDealStream.onSocketTimeoutException(e);
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (onDealStream != null) {
				onDealStream.onIOException(e);
			}
		} finally {
			try {
				if (writer != null)
					writer.close();
				if (inputStream != null)
					inputStream.close();
				if (client != null)
					client.close();
			} catch (IOException e) {
				e.printStackTrace();
				if (onDealStream != null) {
					onDealStream.onIOException(e);
				}
			}
		}

	}

	protected void dealSteam(InputStream inputStream) {
		try {
			byte[] temp = new byte[1024];
			int len = 0;
			// read runs before isReading is tested, so after close() one last chunk may be read
			// and dropped. The loop also ends when read returns -1.
			while ((len = inputStream.read(temp)) > 0 && isReading) {

				Out.d("-->接收到数据行 ,长度：" + len);
				Out.d("VideoSocket ", "服务端: " + temp[0]);
				if (temp[0] == 0) {
					Out.w("VideoSocket","没有视频数据");
				}
				// temp is reused by the next read, so each chunk is copied into its own array of
				// exactly len bytes.
				byte[] bytes = new byte[len];
				System.arraycopy(temp, 0, bytes, 0, len);
				h264.com.VView.list.add(bytes);
			}
		} catch (SocketTimeoutException e) {
			if (onDealStream != null) {
				onDealStream.onSocketTimeoutException(e);
			}
			e.printStackTrace();
			Out.e("VideoSocket", "数据读取超时。");
		} catch (IOException e) {
			e.printStackTrace();
			if (onDealStream != null) {
				onDealStream.onIOException(e);
			}
		} finally {
			isReading = false;
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				if (onDealStream != null) {
					onDealStream.onIOException(e);
				}
			}
		}
	}

	public void close() {
		if (client != null) {
			try {
				// This only applies while a session is running. Closing the stream ends the
				// blocked read on the worker thread, so writeData can return.
				if (isReading && writer != null) {
					isReading = false;
					writer.close();
					inputStream.close();
				}
				client.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				client = null;
			}

		}
	}

	public OnDealStream getOnDealStream() {
		return onDealStream;
	}

	public void setOnDealStream(OnDealStream onDealStream) {
		this.onDealStream = onDealStream;
	}

}
