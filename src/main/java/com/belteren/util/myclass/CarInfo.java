/*
 * Read-only violation record; with only getters, its string fields are set reflectively from JSON
 * and stay null for absent keys.
 */
package com.belteren.util.myclass;

/**
 * 违章信息，字段名同服务返回的 JSON
 */
public class CarInfo {
	private String hphm;// 号牌号码
	private String wfsj;// 违法时间
	private String wfdz;// 违法地点
	private String wfxw;// 违法行为代码
	private String wfxw2Ch;// 违法行为

	public String getHphm() {
		return hphm;
	}

	public String getWfsj() {
		return wfsj;
	}

	public String getWfdz() {
		return wfdz;
	}

	public String getWfxw() {
		return wfxw;
	}

	public String getWfxw2Ch() {
		return wfxw2Ch;
	}
}
