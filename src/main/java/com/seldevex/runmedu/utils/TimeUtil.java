/*
 * Formats a millisecond time as a yyyy-MM-dd date in the default time zone.
 */
package com.seldevex.runmedu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {

	/**
	 * 毫秒时间转为日期，如1425180000000变为"2015-03-01"(默认时区)
	 */
	public static String getyyyyMMdd(Long millis) {
		// A null millis throws NullPointerException when it is unboxed.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
	}
}
