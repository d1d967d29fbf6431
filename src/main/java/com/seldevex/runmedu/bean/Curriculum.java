package com.seldevex.runmedu.bean;

/**
 * 课表表格中的一格：week为星期（1为周一），title为课程名称
 */
public class Curriculum {
	private int week;
	private String title;

	public int getWeek() {
		return week;
	}

	public String getTitle() {
		return title;
	}
}
