/*
 * Read-only stop statistics for one vehicle over a time span. Counts, durations and times are all
 * strings, so arithmetic or sorting needs parsing first, and the duration also comes as a separate
 * description string.
 */
package com.belteren.util.myclass;

/**
 * 停车统计，字段名同服务返回的 JSON
 */
public class CarStop {
	private String vehicleName;// 车牌号
	private String beginTime;// 开始时间
	private String endTime;// 结束时间
	private String totalStopCount;// 停车次数
	private String totalStopTime;// 停车时长
	private String totalStopTimeDesc;// 停车时长描述

	public String getVehicleName() {
		return vehicleName;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getTotalStopCount() {
		return totalStopCount;
	}

	public String getTotalStopTime() {
		return totalStopTime;
	}

	public String getTotalStopTimeDesc() {
		return totalStopTimeDesc;
	}
}
