/*
 * Stand-in for the native H.264 video decoder, which cannot be had here. It cuts the bytes that
 * VideoSocket puts in VView.list into the PNG frames the video stand-in sends (each ends with its
 * IEND chunk), decodes them with BitmapFactory, posts each Bitmap to the handler with the code it
 * was given and calls PlaySuccess once the first frame is shown.
 */
package h264.com;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VView {

	public interface VideoCallback {
		void PlaySuccess();
	}

	/** Bytes as they come from the socket. */
	public static List<byte[]> list = Collections.synchronizedList(new ArrayList<byte[]>());

	private static final byte[] IEND = { 'I', 'E', 'N', 'D' };

	private final Handler handler;
	private final int code;
	private volatile boolean playing;
	private volatile VideoCallback callback;

	public VView(Handler handler, int code) {
		this.handler = handler;
		this.code = code;
	}

	public void setVideoCallback(VideoCallback callback) {
		this.callback = callback;
	}

	public void PlayVideo() {
		playing = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				decode();
			}
		}).start();
	}

	public void StopVideo() {
		playing = false;
	}

	private void decode() {
		ByteArrayOutputStream pending = new ByteArrayOutputStream();
		boolean announced = false;
		while (playing) {
			byte[] chunk = list.isEmpty() ? null : list.remove(0);
			if (chunk == null) {
				sleep();
				continue;
			}
			pending.write(chunk, 0, chunk.length);
			byte[] bytes = pending.toByteArray();
			int start = 0;
			int end;
			while ((end = frameEnd(bytes, start)) > 0) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, start, end - start);
				if (bitmap != null) {
					handler.sendMessage(Message.obtain(handler, code, bitmap));
					if (!announced && callback != null) {
						announced = true;
						callback.PlaySuccess();
					}
				}
				start = end;
			}
			pending.reset();
			pending.write(bytes, start, bytes.length - start);
		}
	}

	/** End of the PNG frame starting at start: after IEND and its CRC, or -1 while incomplete. */
	private static int frameEnd(byte[] bytes, int start) {
		for (int i = start; i + IEND.length + 4 <= bytes.length; i++) {
			if (bytes[i] == IEND[0] && bytes[i + 1] == IEND[1] && bytes[i + 2] == IEND[2] && bytes[i + 3] == IEND[3]) {
				return i + IEND.length + 4;
			}
		}
		return -1;
	}

	private static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
