/*
 * Holds a day record with getters only, plus one local selection flag.
 */
package com.seldevex.runmedu.bean;

import java.util.List;

/**
 * 课表中的一天：week为"1".."7"（周一..周日），date为日期yyyy-MM-dd，course为当天课程。
 * selecte是界面的选中状态，不随JSON传输
 */
public class WeeksData {
	private String week;
	private String date;
	private List<CourseData> course;
	/**
	 * transient leaves it out of serialized and parsed data, so every newly parsed day starts with
	 * it false.
	 */
	private transient boolean selecte;

	public String getWeek() {
		return week;
	}

	public String getDate() {
		return date;
	}

	public List<CourseData> getCourse() {
		return course;
	}

	public boolean isSelecte() {
		return selecte;
	}

	public void setSelecte(boolean selecte) {
		this.selecte = selecte;
	}
}
