/*
 * Holds one advice string behind a getter; it is null when absent.
 */
package com.seldevex.runmedu.bean;

/**
 * 一项生活指数，desc为建议
 */
public class WeatherIndexItemData {
	private String desc;

	public String getDesc() {
		return desc;
	}
}
