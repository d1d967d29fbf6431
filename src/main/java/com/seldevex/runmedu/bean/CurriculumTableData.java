/*
 * Pairs a String course id with a list of Curriculum objects.
 */
package com.seldevex.runmedu.bean;

import java.util.List;

public class CurriculumTableData {
	
	private String courId;//课程Id
	/**
	 * The field is named curriculum but is read and written through getWeek_table and
	 * setWeek_table.
	 */
	private List<Curriculum> curriculum;//课表对象
	
	public String getCourId() {
		return courId;
	}
	public void setCourId(String courId) {
		this.courId = courId;
	}
	public List<Curriculum> getWeek_table() {
		return curriculum;
	}
	public void setWeek_table(List<Curriculum> week_table) {
		this.curriculum = week_table;
	}

}
