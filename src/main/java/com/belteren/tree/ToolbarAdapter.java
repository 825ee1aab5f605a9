/*
 * List adapter for toolbar items: each row shows names[position], with images[position] above the
 * text, and a row is clickable only when its index appears in positions. The item count follows
 * names, so images, when given, must be at least as long.
 */
package com.belteren.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belteren.activity.R;

/**
 * 底部工具栏：names 为各项文字，images 为各项图标（可为 null），positions 为可用的项
 */
public class ToolbarAdapter extends BaseAdapter {
	private final Context context;
	private final String[] names;
	private final int[] images;
	private final int[] positions;

	public ToolbarAdapter(Context context, String[] names, int[] images, int[] positions) {
		this.context = context;
		this.names = names;
		this.images = images;
		this.positions = positions;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Linear scan; for example, positions {0, 2} leaves row 1 disabled.
		for (int enabled : positions) {
			if (enabled == position) {
				return true;
			}
		}
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_toolbar, parent, false);
		}
		TextView itemText = (TextView) convertView.findViewById(R.id.item_text);
		itemText.setText(names[position]);
		if (images != null) {
			// The resource id goes in the top slot, which puts the icon above the label.
			itemText.setCompoundDrawablesWithIntrinsicBounds(0, images[position], 0, 0);
		}
		return convertView;
	}
}
