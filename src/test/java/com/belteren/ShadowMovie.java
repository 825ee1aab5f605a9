/*
 * Replaces Robolectric's android.graphics.Movie so GIF animations work in tests. decodeStream
 * reads every frame with the JDK's GIF reader, builds a Movie and fills that Movie's shadow with
 * frame bitmaps and cumulative end times. width, height and duration come from those lists.
 * setTime only stores a time, and draw later uses it to pick the frame that covers that time.
 */
package com.belteren;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host setup (registered in robolectric.properties): Robolectric has no native GIF decoder behind
 * android.graphics.Movie, so this shadow decodes the frames with the JDK's GIF reader and draws the
 * frame of the time last set. The app stays as it is.
 */
@Implements(Movie.class)
public class ShadowMovie {
	/**
	 * The frame bitmaps and ends run in parallel: ends.get(i) is the millisecond at which frame i
	 * stops showing.
	 */
	private final List<Bitmap> frames = new ArrayList<>();
	private final List<Integer> ends = new ArrayList<>();
	private int time;

	@Implementation
	protected static Movie decodeStream(InputStream is) throws IOException {
		// Takes the first registered GIF reader; next() throws if the JDK has none.
		ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
		reader.setInput(ImageIO.createImageInputStream(is));
		// The Movie is made through its long-argument constructor so that Robolectric attaches a
		// shadow, which is then filled below.
		Movie movie = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
		ShadowMovie shadow = Shadow.extract(movie);
		int end = 0;
		for (int i = 0; i < reader.getNumImages(true); i++) {
			BufferedImage image = reader.read(i);
			int w = image.getWidth(), h = image.getHeight();
			shadow.frames.add(Bitmap.createBitmap(image.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888));
			IIOMetadataNode tree = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
			IIOMetadataNode control = (IIOMetadataNode) tree.getElementsByTagName("GraphicControlExtension").item(0);
			// GIF delays are in hundredths of a second, so they are multiplied by 10. A frame
			// without a control block counts as 100 ms. Delays 10 and 20 give ends 100 and 300.
			end += control == null ? 100 : Integer.parseInt(control.getAttribute("delayTime")) * 10;
			shadow.ends.add(end);
		}
		// A stream with no frames gives null, so width, height and duration are only reached with
		// at least one frame.
		return shadow.frames.isEmpty() ? null : movie;
	}

	@Implementation
	protected int width() {
		return frames.get(0).getWidth();
	}

	@Implementation
	protected int height() {
		return frames.get(0).getHeight();
	}

	@Implementation
	protected int duration() {
		return ends.get(ends.size() - 1);
	}

	@Implementation
	protected boolean setTime(int time) {
		this.time = time;
		return true;
	}

	@Implementation
	protected void draw(Canvas canvas, float x, float y, Paint paint) {
		int i = 0;
		// Stops at the first frame whose end is later than time, or at the last frame. With ends
		// 100 and 300, time 150 picks frame 1 and time 400 also picks frame 1.
		while (i < ends.size() - 1 && time >= ends.get(i)) {
			i++;
		}
		canvas.drawBitmap(frames.get(i), x, y, paint);
	}

	@Implementation
	protected void draw(Canvas canvas, float x, float y) {
		draw(canvas, x, y, null);
	}
}
