/*
 * Vehicle record read from JSON; id and name can also be set in code, while the type has a getter
 * only.
 */
package com.belteren.util.myclass;

/**
 * 车辆，字段名同服务返回的 JSON
 */
public class CarNumInfo {
	private String id;// 车辆编号
	private String vname;// 车牌号
	private String vtype;// 车辆类型

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVname() {
		return vname;
	}

	public void setVname(String vname) {
		this.vname = vname;
	}

	public String getVtype() {
		return vtype;
	}
}
