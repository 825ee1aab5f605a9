/*
 * Read-only speeding summary for one vehicle, with its team and driver. The count and duration are
 * strings as received, and the duration is already in descriptive text form.
 */
package com.belteren.util.myclass;

/**
 * 超速统计，字段名同服务返回的 JSON
 */
public class OverSpeed {
	private String vehicleName;// 车牌号
	private String vehicleTeamName;// 车队名称
	private String driverName;// 司机姓名
	private String overSpeedCount;// 超速次数
	private String overSpeedTimeLenDesc;// 超速时长描述

	public String getVehicleName() {
		return vehicleName;
	}

	public String getVehicleTeamName() {
		return vehicleTeamName;
	}

	public String getDriverName() {
		return driverName;
	}

	public String getOverSpeedCount() {
		return overSpeedCount;
	}

	public String getOverSpeedTimeLenDesc() {
		return overSpeedTimeLenDesc;
	}
}
