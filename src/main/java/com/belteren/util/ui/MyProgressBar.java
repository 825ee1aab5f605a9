/*
 * An animation view that stays hidden until started, with its visibility tied to the start and
 * stop calls. Every constructor hides it. setPBAnimotion returns the bar so loading and starting
 * the animation can be chained in one expression.
 */
package com.belteren.util.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.belteren.util.media.AnimotionView;

public class MyProgressBar extends AnimotionView {

	public MyProgressBar(Context context) {
		super(context);
		this.setDisplay(false);

	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setDisplay(false);
	}

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setDisplay(false);
	}

	/**
	 * 设置加载动画
	 * 
	 * @param animoId
	 */
	public MyProgressBar setPBAnimotion(int animoId) {
		super.setAnimotion(animoId);
		return this;
	}

	/**
	 * 开始进度条动画
	 * 
	 * @param isVisibility
	 *            是否显示动画
	 */
	public void start(boolean isVisibility) {
		super.start();
		this.setDisplay(isVisibility);

	}

	/**
	 * 停止进度条动画
	 * 
	 * @param isVisibility
	 *            是否显示动画
	 */
	public void stop(boolean isVisibility) {
		// Visibility is set after stopping, so passing true stops the animation but keeps the view
		// on screen.
		super.stop();
		this.setDisplay(isVisibility);

	}

	private void setDisplay(boolean isVisibility) {
		if (isVisibility)
			super.setVisibility(VISIBLE);
		else
			super.setVisibility(GONE);
	}

}
