package com.belteren.utls;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ToolUtilsTest {

	@Test
	public void dayBeforeKeepsTheTimeAndPadsTheDay() {
		assertEquals("2026-12-15 03:43:31", ToolUtils.BeforeDay("2026-12-16 03:43:31"));
		assertEquals("2026-12-09 23:59:59", ToolUtils.BeforeDay("2026-12-10 23:59:59"));
	}
}
