/*
 * Side menu layout: child 0 is the menu and child 1 the content. toggle flips the open flag, shows
 * or hides the menu and requests layout, after which onLayout shifts the content right by the
 * menu's width while the menu is open.
 */
package com.belteren.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：第一个子 View 是菜单，第二个是内容。打开时内容右移菜单的宽度，菜单露出；关闭时菜单隐藏。
 */
public class SlideHolder extends FrameLayout {
	private boolean opened = false;

	public SlideHolder(Context context) {
		super(context);
	}

	public SlideHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getChildAt(0).setVisibility(View.INVISIBLE);
	}

	/** 打开或关闭菜单 */
	public void toggle() {
		opened = !opened;
		getChildAt(0).setVisibility(opened ? View.VISIBLE : View.INVISIBLE);
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (opened) {
			// Reapplied after every super.onLayout, which resets the content to its frame
			// position; a 240 px menu moves it 240 px right.
			getChildAt(1).offsetLeftAndRight(getChildAt(0).getMeasuredWidth());
		}
	}
}
