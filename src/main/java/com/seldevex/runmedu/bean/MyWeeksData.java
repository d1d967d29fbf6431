/*
 * Holds one entry of a week picker as a plain bean built and changed through its setters, with no
 * checks on the values it is given.
 */
package com.seldevex.runmedu.bean;

/**
 * 周次选择条的一项：week为周次，crrentWeeks仅在本周那一项上有值，isselecte为是否选中
 */
public class MyWeeksData {
	private String week;
	private String crrentWeeks;
	/**
	 * Starts false, so a new entry is unselected until setIsselecte(true) is called.
	 */
	private boolean isselecte;

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getCrrentWeeks() {
		return crrentWeeks;
	}

	public void setCrrentWeeks(String crrentWeeks) {
		this.crrentWeeks = crrentWeeks;
	}

	public boolean getIsselecte() {
		return isselecte;
	}

	public void setIsselecte(boolean isselecte) {
		this.isselecte = isselecte;
	}
}
