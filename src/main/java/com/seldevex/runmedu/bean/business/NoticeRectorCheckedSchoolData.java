/*
 * Holds a school-wide summary with one item per class; counts and rate arrive as strings and are
 * not computed here.
 */
package com.seldevex.runmedu.bean.business;

import java.util.List;

/**
 * 园长查看校园资讯的阅读统计：全园家长总数、已查看人数、查看率(百分数)和各班的统计；
 * 资讯不存在时error_code不为0，description为原因
 */
public class NoticeRectorCheckedSchoolData {
	private String totals;
	private String views;
	private String viewrate;
	private List<NoticeRectorCheckedSchoolItemData> classlist;
	/**
	 * An int that defaults to 0, the success value, when the reply omits it; classlist may still
	 * be null.
	 */
	private int error_code;
	private String description;

	public String getTotals() {
		return totals;
	}

	public String getViews() {
		return views;
	}

	public String getViewrate() {
		return viewrate;
	}

	public List<NoticeRectorCheckedSchoolItemData> getClasslist() {
		return classlist;
	}

	public int getError_code() {
		return error_code;
	}

	public String getDescription() {
		return description;
	}
}
