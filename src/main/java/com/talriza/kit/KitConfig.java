/*
 * Settings keyed by CONFIG, with constructor defaults: UTF-8 for URLs and responses, a 15000 ms
 * timeout, and logging on. HttpUtils reads values through toString, so a replacement must not be
 * null.
 */
package com.talriza.kit;

import java.util.EnumMap;

/**
 * 工具包配置
 */
public class KitConfig {

	public enum CONFIG {
		CHARSET_RESPONSE, CHARSET_URL, HTTP_TIME_OUT, ISLOG
	}

	private final EnumMap<CONFIG, Object> values = new EnumMap<CONFIG, Object>(CONFIG.class);

	public KitConfig() {
		values.put(CONFIG.CHARSET_RESPONSE, "UTF-8");
		values.put(CONFIG.CHARSET_URL, "UTF-8");
		values.put(CONFIG.HTTP_TIME_OUT, 15000);
		values.put(CONFIG.ISLOG, true);
	}

	public void setValue(CONFIG key, Object value) {
		values.put(key, value);
	}

	public Object getValue(CONFIG key) {
		return values.get(key);
	}

	/** 开关类配置 */
	public boolean getConfig(CONFIG key) {
		// True only for a stored Boolean.TRUE; a missing key or a "true" string gives false.
		return Boolean.TRUE.equals(values.get(key));
	}

}
