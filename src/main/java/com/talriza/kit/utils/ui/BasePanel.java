/*
 * Finds views either in a given root view or, when built from an Activity, in the activity's
 * content; the root wins because only one of the two is ever set. The typed loaders cast the
 * result: they return null when the id is absent and throw ClassCastException when the view has
 * another type.
 */
package com.talriza.kit.utils.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 从界面或一个 View 中查找控件
 */
public class BasePanel {
	private Activity activity;
	private View root;

	public BasePanel(Activity activity) {
		this.activity = activity;
	}

	public BasePanel(View root) {
		this.root = root;
	}

	public View view(int id) {
		return root != null ? root.findViewById(id) : activity.findViewById(id);
	}

	public RelativeLayout loadRelative(int id) {
		return (RelativeLayout) view(id);
	}

	public ImageButton loadImageButton(int id) {
		return (ImageButton) view(id);
	}

	public TextView loadText(int id) {
		return (TextView) view(id);
	}

	public void text(TextView tv, String text) {
		tv.setText(text);
	}

	public void hide(View v) {
		v.setVisibility(View.GONE);
	}

	public void show(View v) {
		v.setVisibility(View.VISIBLE);
	}
}
