/*
 * Holds a semester group with getters only. The year and the semester code are Strings, so match a
 * semester with equals, for example "666666".equals(getSemestercon()) for autumn; copies is null
 * if absent.
 */
package com.seldevex.runmedu.bean.business;

import com.seldevex.runmedu.bean.resultdata.Copies;

import java.util.List;

/**
 * 成长足迹的一个学期：年份、学期名（秋期/春期）、学期代码（秋期 666666，春期 888888），
 * 以及该学期的四册（瞧瞧我、精彩瞬间、成长故事、我的作品）。
 */
public class FootprintBusiness {

	private String year;
	private String semestername;
	private String semestercon;
	private List<Copies> copies;

	public String getYear() {
		return year;
	}

	public String getSemestername() {
		return semestername;
	}

	public String getSemestercon() {
		return semestercon;
	}

	public List<Copies> getCopies() {
		return copies;
	}
}
