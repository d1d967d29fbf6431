/*
 * Holds per-class counts with getters only. Unlike the school summary it has no rate field, so a
 * class rate must be derived: views "12" of totals "30" is 40%.
 */
package com.seldevex.runmedu.bean.business;

/**
 * 校园资讯查看统计中的一个班级：班级id、班级名、家长总数和已查看人数
 */
public class NoticeRectorCheckedSchoolItemData {
	private String classid;
	private String name;
	private String totals;
	private String views;

	public String getClassid() {
		return classid;
	}

	public String getName() {
		return name;
	}

	public String getTotals() {
		return totals;
	}

	public String getViews() {
		return views;
	}
}
