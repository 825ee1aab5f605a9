/*
 * Wraps a title bar already present in an activity or view, looking up its background layout, two
 * image buttons, progress bar and two text views in init. Both button clicks forward to an
 * optional TitleonClickLisner. The left button also calls toggle on MainActivity's instance and
 * swaps its own icon, tracking which icon is showing in isOpen. The remaining methods set the
 * title, show or hide the progress bar and buttons, and change the background.
 */
package com.belteren.util.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.util.Out;
import com.belteren.activity.MainActivity;
import com.belteren.activity.R;

public class TitleBar extends BasePanel {
	public RelativeLayout rl_main;
	public ImageButton imbtn_left;
	public ImageButton imbtn_right;
	public ProgressBar progressBar;
	public TextView tv_title;
	public TextView tv_msg_count;
	TitleonClickLisner titleonClickLisner = null;
	/**
	 * Starts false and flips on every left click handled by init's listener. The first click
	 * therefore sets isOpen to true and shows triangle06.
	 */
	private boolean isOpen = false;

	public TitleBar(Activity act) {
		super(act);
		init();
	}

	public TitleBar(View v) {
		super(v);
		init();
	}

	/**
	 * Both constructors run this after super, so the lookups happen once per instance.
	 */
	public void init() {
		rl_main = loadRelative(R.id.top);
		imbtn_left = loadImageButton(R.id.imbtn_left);
		imbtn_right = loadImageButton(R.id.imbtn_right);
		progressBar = (ProgressBar) view(R.id.progressBar);
		tv_title = loadText(R.id.tv_title);
		tv_msg_count = loadText(R.id.tv_msg_count);
		imbtn_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ImageButton b = (ImageButton) v;
				if (titleonClickLisner != null)
					titleonClickLisner.OnClickListener(b);
				// Runs after the optional callback and runs even when no callback is set.
				MainActivity.getInstence().toggle();
				if (isOpen) {
					isOpen = false;
					imbtn_left.setImageResource(com.talriza.kit.R.drawable.triangle05_states);
				} else {
					isOpen = true;
					imbtn_left.setImageResource(com.talriza.kit.R.drawable.triangle06_states);
				}
			}
		});
		imbtn_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ImageButton b = (ImageButton) v;
				if (titleonClickLisner != null)
					titleonClickLisner.OnClickListener(b);
			}
		});
	}

	public void setTitle(String title) {
		// Any exception from text is caught and logged, including whether tv_title is null, so a
		// failed title update never reaches the caller.
		try {
			text(tv_title, title);
		} catch (Exception e) {
			Out.i("tv_title is null:" + (tv_title == null));
			Out.i("tv_title's text is :" + title);
			e.printStackTrace();
		}
	}

	public void loading() {
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * GONE removes the bar from layout, not just from view, unlike INVISIBLE.
	 */
	public void finishLoad() {
		progressBar.setVisibility(View.GONE);
	}

	public void setBackground(Drawable drawable) {
		rl_main.setBackground(drawable);
	}

	public void setBackgroundWithColor(int colorid) {
		rl_main.setBackgroundColor(colorid);
	}

	public void setBackgroundWithId(int drawableid) {
		rl_main.setBackgroundResource(drawableid);
	}

	/**
	 * Replaces init's handler outright. Left clicks then no longer call the TitleonClickLisner,
	 * toggle MainActivity or flip the icon and isOpen.
	 */
	public void setLeftListener(View.OnClickListener onclick) {
		imbtn_left.setOnClickListener(onclick);
	}

	public void setRightListener(View.OnClickListener onclick) {
		imbtn_right.setOnClickListener(onclick);
	}

	public void setLeftIcon(int id) {
		imbtn_left.setImageResource(id);
	}

	public void setRightIcon(int id) {
		imbtn_right.setImageResource(id);
	}

	public void hideLeft() {
		hide(true);
	}

	public void hideRight() {
		hide(false);
	}

	/**
	 * true selects the left button and false the right one. The call then goes to the inherited
	 * hide for a single view.
	 */
	public void hide(boolean isLeft) {
		if (isLeft)
			hide(imbtn_left);
		else
			hide(imbtn_right);
	}

	public void showLeft() {
		show(true);
	}

	public void showRight() {
		show(false);
	}

	public void show(boolean isLeft) {
		if (isLeft)
			show(imbtn_left);
		else
			show(imbtn_right);
	}

	/**
	 * Clears only the callback. Left clicks still toggle MainActivity and swap the icon.
	 */
	public void removeTitleonClickLisner() {
		titleonClickLisner = null;
	}

	public void setTitleonClickLisner(TitleonClickLisner titleonClickLisner) {
		this.titleonClickLisner = titleonClickLisner;
	}

	/**
	 * One callback serves both buttons, so the passed button is the only way to tell left from
	 * right.
	 */
	public interface TitleonClickLisner {
		public void OnClickListener(ImageButton view);
	}
}
