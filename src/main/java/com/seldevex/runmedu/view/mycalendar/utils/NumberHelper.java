/*
 * Formats an integer with at least two digits, e.g. 5 becomes "05" and 123 stays "123".
 */
package com.seldevex.runmedu.view.mycalendar.utils;

import java.text.DecimalFormat;

/**
 * 数字辅助类
 * */
public class NumberHelper {
	/**
	 * 计数左填充两个0
	 * */
	public static String LeftPad_Tow_Zero(int val) {
		DecimalFormat df = new DecimalFormat("00");
		return df.format(val);
	}
	
}
