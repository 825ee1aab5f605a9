/*
 * Tree node used by TreeAdapter. Children live in an ordered list, while the level is found by
 * walking parent links, so a node's depth depends on setParent rather than on add. The adapter
 * reads and writes the expansion and check flags, and whether a checkbox is offered, as rows are
 * built.
 */
package com.belteren.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * 树节点：显示文字、值（部门编号）与节点类型（部门类型）
 */
public class Node {
	private String text;
	private String value;
	private String nodetype;
	/**
	 * -1 means no icon; TreeAdapter then hides the icon view.
	 */
	private int icon = -1;
	private Node parent;
	private final List<Node> children = new ArrayList<Node>();
	private boolean checkBox = true;
	private boolean checked = false;
	private boolean expanded = false;

	public Node(String text, String value) {
		this.text = text;
		this.value = value;
	}

	/**
	 * Only appends to the list; the child's parent link is left unchanged.
	 */
	public void add(Node node) {
		children.add(node);
	}

	public List<Node> getChildren() {
		return children;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	/** 根节点为 0 级 */
	public int getLevel() {
		// Recursive count of ancestors: a node whose parent's parent is the root returns 2.
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getNodetype() {
		return nodetype;
	}

	public void setNodetype(String nodetype) {
		this.nodetype = nodetype;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	/** 是否可以勾选 */
	public boolean hasCheckBox() {
		return checkBox;
	}

	public void setCheckBox(boolean checkBox) {
		this.checkBox = checkBox;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
