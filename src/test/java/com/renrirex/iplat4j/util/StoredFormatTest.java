package com.renrirex.iplat4j.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.util.util.DateUtil;

import java.util.Date;

import org.junit.Test;

/**
 * Text forms that stored data and SQL comparisons rest on.
 */
public class StoredFormatTest {

	@Test
	public void databaseStylePatternKeepsCalendarYearAndDay() throws Exception {
		// the work calendar keys its days as "YYYYMMDD"; in Java letters that would be week-year
		// and day-of-year, which differ from the date at the turn of the year
		Date date = DateUtil.stringToDate("20241230", "yyyyMMdd");
		assertEquals("20241230", DateUtil.dateToString(date, "YYYYMMDD"));
		// In database-style letters HH24 is the 24-hour hour and MI the minutes, so midnight
		// prints as 00:00:00.
		assertEquals("2024-12-30 00:00:00", DateUtil.dateToString(date, "YYYY-MM-DD HH24:MI:SS"));
		assertEquals("20241231", DateUtil.dateToString(DateUtil.addDay(date, 1), "YYYYMMDD"));
	}

	@Test
	public void workflowTimesRoundTripAndSortInTimeOrder() {
		Date early = DateUtils.toDateTime14("20240105093000");
		Date late = DateUtils.toDateTime14("20241105083000");
		String e = DateHelper.getDateString(early);
		assertEquals("2024-01-05 09:30:00", e);
		assertEquals(early, DateHelper.String2Date(e));
		// The text is fixed-width with the largest unit first, so comparing the strings orders
		// them by time.
		assertTrue(e.compareTo(DateHelper.getDateString(late)) < 0);
		// From 0105 09:30 to 0116 08:30 is 11 days less one hour, which gives 10 days and 23
		// hours.
		assertEquals("10天23小时0分0秒", DateUtils.dateDiff("20240105093000", "20240116083000"));
	}

	@Test
	public void sequenceNumbersAreZeroPaddedToTheirLength() {
		// 42 is padded on the left with zeros to six places.
		assertEquals("000042", StringUtils.toString(Long.valueOf(42), 6, 0, StringUtils.FILL_ZERO_LEFT));
		// Two decimals are kept, so 12.5 prints as 12.50.
		assertEquals("12.50", StringUtils.toString(new java.math.BigDecimal("12.5"), 10, 2));
	}
}
