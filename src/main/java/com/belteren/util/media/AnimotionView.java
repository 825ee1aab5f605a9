/*
 * An ImageView that plays a frame animation set as its background. setAnimotion must be called
 * before start or click, since both use the cached AnimationDrawable without a null check, while
 * stop does nothing if none is set.
 */
package com.belteren.util.media;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片动画
 *
 */
public class AnimotionView extends ImageView {

	public AnimotionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private AnimationDrawable animDance;

	public AnimotionView(Context context) {
		super(context);
	}

	public AnimotionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The resource must be an animation-list drawable, or the cast throws ClassCastException.
	 */
	public void setAnimotion(int connectedResId) {
		super.setBackgroundResource(connectedResId);
		animDance = (AnimationDrawable) getBackground();

	}

	public void start() {
		animDance.start();
	}

	public void stop() {
		if (animDance != null) {
			animDance.stop();
		}
	}

	/**
	 * Toggles playback: a running animation stops and a stopped one starts.
	 */
	public void click() {
		if (animDance.isRunning()) {
			animDance.stop();
		} else {
			animDance.start();
		}
	}

}
