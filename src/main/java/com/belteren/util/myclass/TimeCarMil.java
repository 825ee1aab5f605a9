/*
 * Holds one vehicle's mileage row as plain Strings: the plate in vehicleName, the mileage in
 * course and the team in vtName, each returned exactly as set and null until set.
 */
package com.belteren.util.myclass;

/**
 * 车辆行驶信息
 * 
 */
public class TimeCarMil {

	private String vehicleName;// 车牌号
	private String course;// 行驶里程
	private String vtName;// 车队名称
	/**
	 * dtName has no existing comment; it is stored and returned unchanged, like the other fields.
	 */
	private String dtName;

	public String getVehicleName() {
		return vehicleName;
	}

	public void setVehicleName(String vehicleName) {
		this.vehicleName = vehicleName;
	}

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getVtName() {
		return vtName;
	}

	public void setVtName(String vtName) {
		this.vtName = vtName;
	}

	public String getDtName() {
		return dtName;
	}

	public void setDtName(String dtName) {
		this.dtName = dtName;
	}

}
