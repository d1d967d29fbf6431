/*
 * Computes period boundaries for a date in the default time zone. The week and month helpers start
 * from the day itself, while the semester helpers first pick March 1 or September 1. Each last-day
 * method derives its result from the matching first-day result or from the month's length, then
 * endOfDay sets the time to 23:59:59.999.
 */
package com.seldevex.runmedu.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 计算某天所在周、月、学期的起止日期(默认时区)。
 * 周从周一到周日；秋季学期为9月1日到次年2月底，春季学期为3月1日到8月31日。
 * 第一天取0点，最后一天取23:59:59.999
 */
public class DateCalculateUtil {

	/** 所在周的周一 */
	public static Date getFirstDayOfWeek(Date date) {
		Calendar c = startOfDay(date);
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (d+5)%7 gives the days since Monday:
		// Monday 2 gives 0, Saturday 7 gives 5, and Sunday 1 gives 6.
		int offset = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		c.add(Calendar.DAY_OF_MONTH, -offset);
		return c.getTime();
	}

	/** 所在周的周日 */
	public static Date getLastDayOfWeek(Date date) {
		Calendar c = toCalendar(getFirstDayOfWeek(date));
		c.add(Calendar.DAY_OF_MONTH, 6);
		return endOfDay(c);
	}

	/** 所在月的1日 */
	public static Date getFirstDayOfMonth(Date date) {
		Calendar c = startOfDay(date);
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.getTime();
	}

	/** 所在月的最后一天 */
	public static Date getLastDayOfMonth(Date date) {
		Calendar c = startOfDay(date);
		// getActualMaximum follows leap years, so February 2016 ends on the 29th.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return endOfDay(c);
	}

	/** 所在学期的第一天：3月1日或9月1日 */
	public static Date getFirstDayOfSemester(Date date) {
		Calendar c = startOfDay(date);
		int month = c.get(Calendar.MONTH);
		if (month < Calendar.MARCH) {
			// 1、2月属于上一年开始的秋季学期
			c.add(Calendar.YEAR, -1);
			c.set(Calendar.MONTH, Calendar.SEPTEMBER);
		} else if (month < Calendar.SEPTEMBER) {
			c.set(Calendar.MONTH, Calendar.MARCH);
		} else {
			c.set(Calendar.MONTH, Calendar.SEPTEMBER);
		}
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.getTime();
	}

	/** 所在学期的最后一天：8月31日或次年2月的最后一天 */
	public static Date getLastDayOfSemester(Date date) {
		Calendar c = toCalendar(getFirstDayOfSemester(date));
		// Six months on, then one day back: September 1 leads to the last day of February (the
		// 29th in a leap year), and March 1 leads to August 31.
		c.add(Calendar.MONTH, 6);
		c.add(Calendar.DAY_OF_MONTH, -1);
		return endOfDay(c);
	}

	private static Calendar toCalendar(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c;
	}

	private static Calendar startOfDay(Date date) {
		Calendar c = toCalendar(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	private static Date endOfDay(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 999);
		return c.getTime();
	}
}
