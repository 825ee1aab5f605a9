/*
 * Wraps a service reply: a call status, exception text and extra info as strings, plus orgTree,
 * the organization structure as a list of UserDept entries.
 */
package com.belteren.util.myclass;

import java.util.ArrayList;

/**
 * 树
 * 
 *
 */
public class TreeData {
	private String invokeStatus;// 调用状态
	private String exception;// 异常信息
	private String extlnfo;// 额外信息
	/**
	 * setOrgTree keeps the given list object itself and getOrgTree returns that same object, so
	 * edits through either reference are shared; the field is null until set.
	 */
	private ArrayList<UserDept> orgTree;// 组织结构

	public String getInvokeStatus() {
		return invokeStatus;
	}

	public void setInvokeStatus(String invokeStatus) {
		this.invokeStatus = invokeStatus;
	}

	public String getException() {
		return exception;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

	public String getExtlnfo() {
		return extlnfo;
	}

	public void setExtlnfo(String extlnfo) {
		this.extlnfo = extlnfo;
	}

	public ArrayList<UserDept> getOrgTree() {
		return orgTree;
	}

	public void setOrgTree(ArrayList<UserDept> orgTree) {
		this.orgTree = orgTree;
	}

}
