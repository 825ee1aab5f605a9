/*
 * Checks that BeforeDay and BeforeMonth step a timestamp string back one day or one month, keeping
 * the time and the two-digit day. Going back a day from the first of a month lands on the previous
 * month's last day, January falls back into the previous year, and a month back from a 31st is
 * held to the shorter month's last day, leap years included.
 */
package com.belteren.utls;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ToolUtilsTest {

	@Test
	public void dayBeforeKeepsTheTimeAndPadsTheDay() {
		assertEquals("2026-12-15 03:43:31", ToolUtils.BeforeDay("2026-12-16 03:43:31"));
		assertEquals("2026-12-09 23:59:59", ToolUtils.BeforeDay("2026-12-10 23:59:59"));
		assertEquals("2026-02-28 08:00:00", ToolUtils.BeforeDay("2026-03-01 08:00:00"));
		assertEquals("2025-12-31 08:00:00", ToolUtils.BeforeDay("2026-01-01 08:00:00"));
	}

	@Test
	public void monthBeforeCrossesTheYearAndKeepsToTheMonthsLastDay() {
		assertEquals("2026-11-16 03:43:31", ToolUtils.BeforeMonth("2026-12-16 03:43:31"));
		assertEquals("2025-12-16 03:43:31", ToolUtils.BeforeMonth("2026-01-16 03:43:31"));
		assertEquals("2024-02-29 10:00:00", ToolUtils.BeforeMonth("2024-03-31 10:00:00"));
	}
}
