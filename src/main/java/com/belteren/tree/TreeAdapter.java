/*
 * Flattens a Node tree into list rows. refresh walks from the root in preorder and adds a node's
 * children only when that node is expanded, and every row lookup reads from that flat list. Expand
 * and collapse calls change the node flags and then rebuild the list. Checkbox clicks write
 * straight into the nodes, which is where getSeletedNodes later reads them.
 */
package com.belteren.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belteren.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 把一棵树按展开状态列成一行一个节点
 */
public class TreeAdapter extends BaseAdapter {
	private final Context context;
	private final Node root;
	/**
	 * Rows in display order; an index here equals the ListView position.
	 */
	private final List<Node> shown = new ArrayList<Node>();
	private boolean checkBox = true;
	private int expandedIcon = -1;
	private int collapsedIcon = -1;

	public TreeAdapter(Context context, Node root) {
		this.context = context;
		this.root = root;
		// Builds the rows before the first getCount call; the root is always row 0.
		refresh();
	}

	/** 是否显示复选框 */
	public void setCheckBox(boolean checkBox) {
		this.checkBox = checkBox;
		// Only redraws; the row list itself does not change.
		notifyDataSetChanged();
	}

	public void setExpandedCollapsedIcon(int expandedIcon, int collapsedIcon) {
		this.expandedIcon = expandedIcon;
		this.collapsedIcon = collapsedIcon;
		notifyDataSetChanged();
	}

	/** 级别不大于 level 的节点展开，其余收起 */
	public void setExpandLevel(int level) {
		expandTo(root, level);
		refresh();
	}

	private void expandTo(Node node, int level) {
		// With level 1, the root (level 0) and its children (level 1) expand, and grandchildren
		// collapse.
		node.setExpanded(node.getLevel() <= level);
		for (Node child : node.getChildren()) {
			expandTo(child, level);
		}
	}

	/** 展开或收起所在行的节点 */
	public void ExpandOrCollapse(int position) {
		Node node = shown.get(position);
		// Leaves have nothing to show, so their rows are left alone.
		if (!node.isLeaf()) {
			node.setExpanded(!node.isExpanded());
			refresh();
		}
	}

	/** 所有勾选的节点，按树的先序 */
	public List<Node> getSeletedNodes() {
		List<Node> selected = new ArrayList<Node>();
		// Walks the whole tree, so checked nodes inside collapsed branches are included.
		collectChecked(root, selected);
		return selected;
	}

	private void collectChecked(Node node, List<Node> selected) {
		if (node.isChecked()) {
			selected.add(node);
		}
		for (Node child : node.getChildren()) {
			collectChecked(child, selected);
		}
	}

	private void refresh() {
		shown.clear();
		addShown(root);
		notifyDataSetChanged();
	}

	private void addShown(Node node) {
		shown.add(node);
		// A collapsed node still appears as a row, but its whole subtree is skipped.
		if (node.isExpanded()) {
			for (Node child : node.getChildren()) {
				addShown(child);
			}
		}
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Object getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_tree, parent, false);
		}
		final Node node = shown.get(position);
		CheckBox chbSelect = (CheckBox) convertView.findViewById(R.id.chbSelect);
		ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
		TextView tvText = (TextView) convertView.findViewById(R.id.tvText);
		ImageView ivExEc = (ImageView) convertView.findViewById(R.id.ivExEc);

		// Indent of 30 px per level: a level-2 node starts 60 px in.
		convertView.setPadding(node.getLevel() * 30, 0, 0, 0);
		// Detaches the recycled view's listener first; otherwise setChecked would write this row's
		// state into the node the view showed before.
		chbSelect.setOnCheckedChangeListener(null);
		chbSelect.setVisibility(checkBox && node.hasCheckBox() ? View.VISIBLE : View.GONE);
		chbSelect.setChecked(node.isChecked());
		chbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				node.setChecked(isChecked);
			}
		});
		if (node.getIcon() != -1) {
			ivIcon.setImageResource(node.getIcon());
			ivIcon.setVisibility(View.VISIBLE);
		} else {
			ivIcon.setVisibility(View.GONE);
		}
		tvText.setText(node.getText());
		// The arrow is hidden for leaves, and also when no icon was set for the current state
		// through setExpandedCollapsedIcon.
		int exEc = node.isExpanded() ? expandedIcon : collapsedIcon;
		if (node.isLeaf() || exEc == -1) {
			ivExEc.setVisibility(View.GONE);
		} else {
			ivExEc.setImageResource(exEc);
			ivExEc.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
