/*
 * Department record that nests itself: children holds the sub-departments, so the JSON tree maps
 * directly onto this type. children is null when the key is absent, so code walking the tree must
 * check it.
 */
package com.belteren.util.myclass;

import java.util.List;

/**
 * 部门，字段名同服务返回的 JSON
 */
public class Department {
	private String name;// 部门名称
	private String deptNum;// 部门编号
	private String deptType;// 部门类型
	private List<Department> children;// 下级部门

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDeptNum() {
		return deptNum;
	}

	public void setDeptNum(String deptNum) {
		this.deptNum = deptNum;
	}

	public String getDeptType() {
		return deptType;
	}

	public List<Department> getChildren() {
		return children;
	}
}
