/*
 * Checks kit views inside a plain activity: the progress dialog's text and its three-frame
 * animation, TopNavigateView taking its attributes from a layout or being built in code, and a GIF
 * view whose frames are told apart by the centre pixel as the main looper advances. Native
 * graphics mode is set so drawing into a Bitmap gives real pixels for centre to read.
 */
package com.talriza.kit.utils.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belteren.activity.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KitViewsTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void progressDialogShowsItsTextAndTheWalkingCat() {
		// CreateDialog only builds the dialog; it becomes the latest dialog once it is shown.
		Dialog dialog = MProgressDialog.CreateDialog(activity, "正在加载", true, false);
		dialog.show();
		assertEquals(dialog, ShadowDialog.getLatestDialog());
		assertEquals("正在加载", ((TextView) dialog.findViewById(R.id.tipTextView)).getText().toString());
		View bar = dialog.findViewById(R.id.myProgressBar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The bar's background is the animation, already running right after show.
		AnimationDrawable cat = (AnimationDrawable) bar.getBackground();
		assertEquals(3, cat.getNumberOfFrames());
		assertEquals(R.drawable.talriza_cat_yellow_1, shadowOf(cat.getFrame(0)).getCreatedFromResId());
		assertTrue(cat.isRunning());
	}

	@Test
	public void topNavigateViewAppliesItsLayoutAttributes() {
		// activity_text sets the texts and colours through TopNavigateView's attributes and also
		// holds the GIF view used below.
		activity.setContentView(R.layout.activity_text);
		TopNavigateView top = (TopNavigateView) activity.findViewById(R.id.top);
		assertEquals("车辆监控", top.tv_top_title.getText().toString());
		assertEquals("返回", top.view_top_left.getText().toString());
		assertEquals("更多", top.view_top_right.getText().toString());
		assertEquals(activity.getResources().getColor(R.color.steelblue), ((ColorDrawable) top.view_top_left.getBackground()).getColor());
		assertEquals(activity.getResources().getColor(R.color.orange), ((ColorDrawable) top.view_top_right.getBackground()).getColor());

		// Built in code with no attributes, setTitle still reaches the same title field.
		TopNavigateView made = new TopNavigateView(activity);
		made.setTitle("实时监控");
		assertEquals("实时监控", made.tv_top_title.getText().toString());
	}

	@Test
	public void gifViewPlaysTheGifNamedInItsSource() {
		activity.setContentView(R.layout.activity_text);
		View gif = activity.findViewById(R.id.imageView1);
		// Idling lays the view out first, so it has its width and its first frame is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(96, gif.getWidth());
		assertEquals(0xFFFB8C00, centre(gif));
		// Advancing the looper clock moves the view on to its next frame, each one checked by its
		// centre colour.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
		assertEquals(0xFF1565C0, centre(gif));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(0xFF43A047, centre(gif));
	}

	private int centre(View view) {
		// The bitmap takes the view's laid-out size, so layout must be done first; createBitmap
		// throws on a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
	}
}
