/*
 * Checks whether text is empty; a string of spaces has a length, so it does not count as empty.
 */
package com.talriza.kit.utils.util;

/**
 * 文本工具
 */
public class MTextUtils {

	/** null 或长度为 0 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}
}
