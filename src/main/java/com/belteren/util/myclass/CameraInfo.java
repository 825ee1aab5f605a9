/*
 * Read-only record of one camera whose fields have no setters, so a reflective mapper such as Gson
 * writes them directly. It is Serializable so it can be passed whole, and the fixed
 * serialVersionUID keeps older serialized forms readable as long as field types stay compatible.
 */
package com.belteren.util.myclass;

import java.io.Serializable;

/**
 * 摄像头信息，字段名同服务返回的 JSON
 */
public class CameraInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int cameraId;// 摄像头编号
	private String equipmentNum;// 终端号
	private String name;// 位置
	private String vendor;// 厂商
	private String note;// 备注
	private int resWidth;// 宽
	private int resHeight;// 高

	public int getCameraId() {
		return cameraId;
	}

	public String getEquipmentNum() {
		return equipmentNum;
	}

	public String getName() {
		return name;
	}

	public String getVendor() {
		return vendor;
	}

	public String getNote() {
		return note;
	}

	public int getResWidth() {
		return resWidth;
	}

	public int getResHeight() {
		return resHeight;
	}
}
