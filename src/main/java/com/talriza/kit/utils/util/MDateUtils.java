/*
 * Formats and parses the yyyy-MM-dd HH:mm:ss pattern in the default time zone. A new
 * SimpleDateFormat is created per call, which avoids sharing an instance of that non-thread-safe
 * class.
 */
package com.talriza.kit.utils.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class MDateUtils {

	public static final String FORMAT_ALL = "yyyy-MM-dd HH:mm:ss";

	/** 当前时间，yyyy-MM-dd HH:mm:ss */
	public static String TimeForMatAll() {
		return new SimpleDateFormat(FORMAT_ALL).format(new Date());
	}

	/** 按 yyyy-MM-dd HH:mm:ss 解析 */
	public static Date string2Date(String date) throws ParseException {
		return new SimpleDateFormat(FORMAT_ALL).parse(date);
	}
}
