/*
 * Holds a meal entry with getters only. day stays a string; if days are compared as text,
 * yyyy-MM-dd sorts in the same order as the dates.
 */
package com.seldevex.runmedu.bean;

/**
 * 每日食谱的一餐：meal为餐次（早餐、午餐…），thumb为图片地址，content为菜品，day为日期yyyy-MM-dd
 */
public class RemindData {
	private String meal;
	private String thumb;
	private String content;
	private String day;

	public String getMeal() {
		return meal;
	}

	public String getThumb() {
		return thumb;
	}

	public String getContent() {
		return content;
	}

	public String getDay() {
		return day;
	}
}
