/*
 * setUp logs in, opens the video screen, searches one plate and waits for the camera list; each
 * screen test then taps a row. Row 0 sends a start request and opens MVideoViewActivity, while row
 * 1 gets an answer that is only shown in an alert. The video activity reaches the server named by
 * VideoChangeURL, which one test points at a closed port to see the timeout message, and the last
 * test drives VideoSocket directly without any screen.
 */
package com.belteren.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belteren.StandIns;
import com.belteren.activity.MainActivity;
import com.belteren.activity.R;
import com.belteren.main.MainApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Live video: VideoFragment's camera list, the start request, and the video screen and its socket. */
@RunWith(RobolectricTestRunner.class)
public class MVideoViewActivityTest {
	/**
	 * Camera list filled by the search in setUp.
	 */
	private ListView list;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		MainActivity main = StandIns.openMain("admin");
		main.findViewById(R.id.btn_videos).performClick();
		View screen = StandIns.screen(main).getView();
		assertEquals("视频监控", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
		((EditText) screen.findViewById(R.id.et_c_catinfo)).setText("鲁A12345");
		list = (ListView) screen.findViewById(R.id.list_cinfo);
		screen.findViewById(R.id.btn_search).performClick();
		// The adapter is set only once the search answer arrives.
		StandIns.waitFor(() -> list.getAdapter() != null);
	}

	private static String text(ActivityController<MVideoViewActivity> video, int id) {
		return ((TextView) video.get().findViewById(id)).getText().toString();
	}

	@Test
	public void tappedCameraPlaysItsVideo() throws Exception {
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent[] started = new Intent[1];
		StandIns.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		// Robolectric records started intents without launching them, so the activity is built
		// here from the captured intent.
		ActivityController<MVideoViewActivity> video = Robolectric.buildActivity(MVideoViewActivity.class, started[0]).setup();
		try {
			ImageView frame = (ImageView) video.get().findViewById(R.id.img_video);
			// Waits for both a drawn frame and the buffering-done toast, so the checks below see
			// the playing state.
			StandIns.waitFor(() -> frame.getDrawable() != null && "视频缓冲成功,开始播放".equals(ShadowToast.getTextOfLatestToast()));
			// The video server logs the request as device id and channel, the same pair the last
			// test writes by hand.
			assertTrue(StandIns.video().requests().contains("013912345001 1"));
			assertEquals(View.GONE, video.get().findViewById(R.id.tv_loading).getVisibility());
			int width = video.get().getResources().getDisplayMetrics().widthPixels;
			// The frame keeps a 352:288 ratio across the screen width: at 480 px wide the height
			// would be 480 * 288 / 352 = 392, the integer division dropping the fraction.
			assertEquals(width * 288 / 352, frame.getLayoutParams().height);
			assertEquals("车牌号: 鲁A12345", text(video, R.id.tv_carnum));
			assertEquals("摄像头位置: 驾驶室", text(video, R.id.tv_cramreLocation));
		} finally {
			// Torn down in finally whatever the result, so the activity does not outlive the test.
			video.pause().stop().destroy();
		}
	}

	@Test
	public void anotherAnswerIsToldAndOpensNothing() throws Exception {
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		StandIns.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("正在上传数据，不需重复下发 !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Row 1 opens nothing, so no intent is waiting.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void unreachableVideoServerIsTold() throws Exception {
		String videoServer = MainApplication.VideoChangeURL;
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// Unlike the base URLs in HoldSessionServiceTest, this value has no scheme; the closed
			// socket leaves a port that refuses connections.
			MainApplication.VideoChangeURL = "127.0.0.1:" + closed.getLocalPort();
		}
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent[] started = new Intent[1];
		StandIns.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		ActivityController<MVideoViewActivity> video = Robolectric.buildActivity(MVideoViewActivity.class, started[0]).setup();
		try {
			StandIns.waitFor(() -> "服务器数据连接超时".equals(ShadowToast.getTextOfLatestToast()));
			// The timeout is shown both as a toast and in the loading text.
			assertEquals("服务器数据连接超时", text(video, R.id.tv_loading));
		} finally {
			// VideoChangeURL is static, so it is put back before later tests run.
			MainApplication.VideoChangeURL = videoServer;
			video.pause().stop().destroy();
		}
	}

	@Test
	public void aSocketHandsItsListenerTheOpenStreamAndReadsAgainWhenReconnected() throws Exception {
		VideoSocket socket = new VideoSocket();
		int[] first = { 0 };
		socket.setOnDealStream(new VideoSocket.OnDealStream() {
			public void dealSteam(InputStream inputStream) {
				try {
					// Reads only the first byte of the stream handed over; -2 marks a read error
					// and 0 means the listener never ran.
					first[0] = inputStream.read();
				} catch (IOException e) {
					first[0] = -2;
				}
			}

			public void onSocketTimeoutException(Exception e) {
			}

			public void onIOException(Exception e) {
			}
		});
		// first is checked straight after this call, so writeData must call dealSteam before it
		// returns.
		socket.writeData("013912345001", "1");
		assertEquals(0x89, first[0]);
		// A second write on the same socket reads again; the check only asks that VView.list is no
		// longer empty.
		socket.writeData("013912345001", "1");
		assertFalse(h264.com.VView.list.isEmpty());
	}
}
