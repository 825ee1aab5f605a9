/*
 * Checks that md5Low returns an MD5 digest as 32 lower-case hex characters, zero-padded per byte
 * as the leading 01 of the first value shows.
 */
package com.talriza.kit.utils.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MCryptoUtilsTest {

	@Test
	public void md5LowIsLowerCaseHexOfTheUtf8Bytes() {
		assertEquals("0192023a7bbd73250516f069df18b500", MCryptoUtils.md5Low("admin123"));
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MCryptoUtils.md5Low("123456"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MCryptoUtils.md5Low(""));
	}
}
