/*
 * Holds five string values, studentid, contentid, year, semester and conttypeid, as a mutable
 * bean. It carries contentid but not temptypeid, uid or id, and each field reads null until its
 * setter stores a value unchanged.
 */
package com.seldevex.runmedu.bean.business;

public class GrowthPublicInitRequestBusiness {
	private String studentid;
	private String contentid;
	private String year;
	private String semester;
	private String conttypeid;
	
	public String getStudentid() {
		return studentid;
	}
	public void setStudentid(String value) {
		this.studentid = value;
	}
	public String getContentid() {
		return contentid;
	}
	public void setContentid(String value) {
		this.contentid = value;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String value) {
		this.year = value;
	}
	public String getSemester() {
		return semester;
	}
	public void setSemester(String value) {
		this.semester = value;
	}
	public String getConttypeid() {
		return conttypeid;
	}
	public void setConttypeid(String value) {
		this.conttypeid = value;
	}
	
	
}
