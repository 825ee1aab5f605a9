/*
 * Department node that can only be written: setters fill the name, number, type and a JSON string
 * of the sub-departments. With no getters, the fields are reachable only reflectively, such as
 * through Gson.
 */
package com.belteren.util.myclass;

/**
 * 部门树节点，children 为下级部门的 JSON
 */
public class UserDept {
	private String name;
	private String deptNum;
	private String deptType;
	private String children;

	public void setName(String name) {
		this.name = name;
	}

	public void setDeptNum(String deptNum) {
		this.deptNum = deptNum;
	}

	public void setDeptType(String deptType) {
		this.deptType = deptType;
	}

	public void setChildren(String children) {
		this.children = children;
	}
}
