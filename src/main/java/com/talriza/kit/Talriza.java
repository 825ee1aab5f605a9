/*
 * Lazily created, process-wide singleton whose public config and http fields are shared by every
 * caller. getInstance is synchronized, so concurrent first calls still create only one instance.
 */
package com.talriza.kit;

import com.talriza.kit.utils.http.HttpUtils;

/**
 * 工具包入口：配置与网络请求
 */
public class Talriza {

	private static Talriza instance = null;

	public KitConfig config = new KitConfig();
	public HttpUtils http = new HttpUtils();

	public static synchronized Talriza getInstance() {
		if (instance == null) {
			instance = new Talriza();
		}
		return instance;
	}

}
