/*
 * A RelativeLayout that inflates its own title layout, shows a title text and forwards clicks on
 * its image to an optional MyViewOnClick. The title is set once during construction, while
 * setTextView is still null, so the app name shows first. A SetTextView registered later takes
 * effect only after setTopTitle is called again.
 */
package com.belteren.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belteren.activity.R;

/**
 * 通用的顶部布局
 * 
 * */
public class TopLayout extends RelativeLayout implements View.OnClickListener {

	private ImageView img_top;
	private TextView tv_top;

	MyViewOnClick myViewOnClick = null;

	SetTextView setTextView = null;

	public TopLayout(Context context) {
		super(context);
		InitView(context);
	}

	public TopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context);
	}

	public TopLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitView(context);
	}

	/**
	 * 初始化view
	 * 
	 * @param context
	 */
	private void InitView(Context context) {
		// Passing this as the root attaches the inflated views as children, which lets
		// findViewById below find them.
		LayoutInflater.from(context).inflate(R.layout.baseui_toplayout, this);
		tv_top = (TextView) findViewById(R.id.tv_top);

		// Called while setTextView is still null, so this always shows the app name.
		setTopTitle();
		img_top = (ImageView) findViewById(R.id.img_top);
		img_top.setOnClickListener(this);
	}

	/**
	 * Only img_top is registered with this listener. Without a callback, clicks do nothing.
	 */
	@Override
	public void onClick(View v) {
		if (myViewOnClick != null) {
			myViewOnClick.onClick(v);
		}
	}

	/**
	 * 设置顶部标题
	 */
	public void setTopTitle() {
		// A registered SetTextView fully decides the text. Otherwise the app name is restored.
		if (setTextView != null) {
			setTextView.SetText(tv_top);
		} else {
			tv_top.setText(R.string.app_name);
		}
	}

	/**
	 * Stores the image click callback and returns this so registrations can be chained.
	 */
	public TopLayout addMyTextWatcher(MyViewOnClick myViewOnClick) {
		this.myViewOnClick = myViewOnClick;
		return this;
	}

	public void removeMyTextWatcher() {
		this.myViewOnClick = null;
	}

	/**
	 * Only stores the callback. The shown text changes only on the next setTopTitle call.
	 */
	public TopLayout SetTopTextView(SetTextView setTextView) {
		this.setTextView = setTextView;
		return this;
	}

	public void removeTopTextView() {
		this.setTextView = null;
	}

	/**
	 * 
	 * 功能描述:声明回调
	 * 
	 */

	public interface MyViewOnClick {
		public void onClick(View v);
	}

	/**
	 * 
	 * 功能描述:设置顶部Title的回调
	 * 
	 * 
	 */
	public interface SetTextView {
		public void SetText(TextView tv);
	}

}
