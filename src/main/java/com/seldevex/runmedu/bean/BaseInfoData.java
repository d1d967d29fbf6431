package com.seldevex.runmedu.bean;

/**
 * 课表的基本信息：weekIndex为所返回的周次，totalWeeks为本学期总周数，curdate为服务器当天日期yyyy-MM-dd
 */
public class BaseInfoData {
	private String weekIndex;
	private String totalWeeks;
	private String curdate;

	public String getWeekIndex() {
		return weekIndex;
	}

	public String getTotalWeeks() {
		return totalWeeks;
	}

	public String getCurdate() {
		return curdate;
	}
}
