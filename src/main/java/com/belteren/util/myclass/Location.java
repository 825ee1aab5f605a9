/*
 * Read-only vehicle position; latitude, longitude and speed arrive as strings and must be parsed
 * before any map or numeric use.
 */
package com.belteren.util.myclass;

/**
 * 车辆位置，字段名同服务返回的 JSON
 */
public class Location {
	private String lat;// 纬度
	private String lng;// 经度
	private String locDesc;// 位置描述
	private String speed;// 速度
	private String gpsTime;// 定位时间

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getLocDesc() {
		return locDesc;
	}

	public String getSpeed() {
		return speed;
	}

	public String getGpsTime() {
		return gpsTime;
	}
}
