/*
 * One record type shared by several vehicle reports, holding every value as a String with a plain
 * getter and setter. Its fields cover the plate and team, a count, stop, drive and fatigue
 * periods, a location and department fields. TiredAdapter reads only the vehicle name, team name
 * and count. Nothing is parsed, checked or derived, so every value stays in the text form it was
 * set with, and any field never set reads back as null.
 */
package com.belteren.util.myclass;

/**
 * 车辆信息
 * 
 * 
 */
public class CarTial {
	private String vehicleName; // 车牌号
	private String vehicleTeamName;// 车队名称
	/**
	 * The count is text, not a number; TiredAdapter passes it straight to a TextView, so it needs
	 * no formatting here.
	 */
	private String count;// 统计值
	private String stopTimes;// 停车次数
	private String stopTimeLen;// 停车时长
	private String stop_begin;// 停车开始时间
	private String stop_end;// 停车结束时间
	private String stop_time;// 停车时间
	/**
	 * Each raw value and its description, such as stop_time with stop_timeDesc or fatigueTimeCount
	 * with fatigueTimeCountDesc, is set separately; nothing here derives one from the other, so
	 * they can disagree.
	 */
	private String stop_timeDesc;// 停车时间描述
	private String loc_desc;// 停车地点
	/**
	 * Longitude and latitude are strings, so a caller must parse them before using them as map
	 * coordinates, and must handle null or non-numeric text.
	 */
	private String longitude;// 经度
	private String latitude;// 纬度
	private String driverName;// 司机姓名
	private String beginTime;// 行驶起始时间
	private String endTime;// 行驶结束时间
	private String driveTimeAB;// 行驶时间段
	private String fatigueDate;// 疲劳开始日期
	private String fatigueDesc;// 疲劳驾驶时间段
	private String fatigueTimeCount;// 疲劳驾驶时长
	
	private String fatigueTimeCountDesc;// 疲劳驾驶时长描述
	private String stopTimeAB;// 停车时间段
	private String driveTimeLen;// 行驶时长

	/**
	 * No getter or setter validates or converts anything; a setter stores exactly what it is
	 * given, including null.
	 */
	public String getVehicleName() {
		return vehicleName;
	}

	public void setVehicleName(String vehicleName) {
		this.vehicleName = vehicleName;
	}

	public String getVehicleTeamName() {
		return vehicleTeamName;
	}

	public void setVehicleTeamName(String vehicleTeamName) {
		this.vehicleTeamName = vehicleTeamName;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getStopTimes() {
		return stopTimes;
	}

	public void setStopTimes(String stopTimes) {
		this.stopTimes = stopTimes;
	}

	public String getStopTimeLen() {
		return stopTimeLen;
	}

	public void setStopTimeLen(String stopTimeLen) {
		this.stopTimeLen = stopTimeLen;
	}

	public String getStop_begin() {
		return stop_begin;
	}

	public void setStop_begin(String stop_begin) {
		this.stop_begin = stop_begin;
	}

	public String getStop_end() {
		return stop_end;
	}

	public void setStop_end(String stop_end) {
		this.stop_end = stop_end;
	}

	public String getStop_time() {
		return stop_time;
	}

	public void setStop_time(String stop_time) {
		this.stop_time = stop_time;
	}

	public String getStop_timeDesc() {
		return stop_timeDesc;
	}

	public void setStop_timeDesc(String stop_timeDesc) {
		this.stop_timeDesc = stop_timeDesc;
	}

	public String getLoc_desc() {
		return loc_desc;
	}

	public void setLoc_desc(String loc_desc) {
		this.loc_desc = loc_desc;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getDriveTimeAB() {
		return driveTimeAB;
	}

	public void setDriveTimeAB(String driveTimeAB) {
		this.driveTimeAB = driveTimeAB;
	}

	public String getStopTimeAB() {
		return stopTimeAB;
	}

	public void setStopTimeAB(String stopTimeAB) {
		this.stopTimeAB = stopTimeAB;
	}

	public String getDriveTimeLen() {
		return driveTimeLen;
	}

	public void setDriveTimeLen(String driveTimeLen) {
		this.driveTimeLen = driveTimeLen;
	}

	public String getFatigueDesc() {
		return fatigueDesc;
	}

	public void setFatigueDesc(String fatigueDesc) {
		this.fatigueDesc = fatigueDesc;
	}

	public String getFatigueDate() {
		return fatigueDate;
	}

	public void setFatigueDate(String fatigueDate) {
		this.fatigueDate = fatigueDate;
	}

	public String getFatigueTimeCount() {
		return fatigueTimeCount;
	}

	public void setFatigueTimeCount(String fatigueTimeCount) {
		this.fatigueTimeCount = fatigueTimeCount;
	}

	public String getFatigueTimeCountDesc() {
		return fatigueTimeCountDesc;
	}

	public void setFatigueTimeCountDesc(String fatigueTimeCountDesc) {
		this.fatigueTimeCountDesc = fatigueTimeCountDesc;
	}
	/**
	 * The department name, type and number fields follow the same pattern: plain strings, null
	 * until set.
	 */
	private String deptName;
	private String deptType;
	private String deptNum;

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getDeptType() {
		return deptType;
	}

	public void setDeptType(String deptType) {
		this.deptType = deptType;
	}

	public String getDeptNum() {
		return deptNum;
	}

	public void setDeptNum(String deptNum) {
		this.deptNum = deptNum;
	}


}
