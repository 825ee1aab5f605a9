/*
 * Read-only daily fuel record. Every value, numbers included, is kept as a string, so callers must
 * parse values before doing arithmetic.
 */
package com.belteren.util.myclass;

/**
 * 日油耗，字段名同服务返回的 JSON
 */
public class CarOialPay {
	private String vehicleName;// 车牌号
	private String distance;// 行驶里程
	private String energyType;// 能源类型
	private String oilCost;// 油耗
	private String oilCost100km;// 百公里油耗

	public String getVehicleName() {
		return vehicleName;
	}

	public String getDistance() {
		return distance;
	}

	public String getEnergyType() {
		return energyType;
	}

	public String getOilCost() {
		return oilCost;
	}

	public String getOilCost100km() {
		return oilCost100km;
	}
}
