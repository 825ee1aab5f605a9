package com.belteren.util.ui;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DataString {
	/**
	 * 转utf-8
	 * 
	 * @param str
	 *            转换的数据
	 * @return 转码后的数据
	 */
	public static String utf8(String str) {
		String newstr;
		try {
			// Form encoding turns spaces into '+', e.g. "a b" gives "a+b".
			newstr = URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
			newstr = str;
		}
		return newstr;

	}

	/**
	 * utf8格式 替代空格 32
	 * 
	 * @param str
	 *            转换的数据
	 * @return 转码后的数据
	 */
	public static String Mutf8(String str) {
		// Only spaces change, e.g. "a b" becomes "a%20b"; everything else passes through.
		return str.replace(" ", "%20");
	}
}
