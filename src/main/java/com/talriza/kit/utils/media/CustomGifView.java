/*
 * View that loops the GIF in mMovie. It measures to the movie's size within the parent's limits,
 * and on each draw it selects the frame for the time since the first draw and schedules the next
 * draw.
 */
package com.talriza.kit.utils.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放 mMovie 中的 GIF
 */
public class CustomGifView extends View {

	protected Movie mMovie;
	private long movieStart = 0;

	public CustomGifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMovie != null) {
			setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
					resolveSize(mMovie.height(), heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mMovie == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (movieStart == 0) {
			movieStart = now;
		}
		// Some GIFs report 0 ms, and 1000 avoids dividing by zero. Example: with duration 800 and
		// 2000 ms elapsed, the frame time is 400.
		int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
		mMovie.setTime((int) ((now - movieStart) % duration));
		mMovie.draw(canvas, 0, 0);
		invalidate();
	}
}
