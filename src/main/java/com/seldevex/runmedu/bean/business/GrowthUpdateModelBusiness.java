/*
 * Holds six string values as a mutable bean, one getter and setter per field, each reading null
 * until set.
 */
package com.seldevex.runmedu.bean.business;

public class GrowthUpdateModelBusiness {
	private String studentid;
	private String conttypeid;
	private String year;
	/**
	 * Named semestercon, not semester as in the sibling growth beans, so copying fields by name
	 * from those classes leaves this one unset.
	 */
	private String semestercon;
	private String templibcode;
	/**
	 * Paired with templibcode above but set separately; setting one does not change the other.
	 */
	private String temptypeid;

	public String getStudentid() {
		return studentid;
	}

	public void setStudentid(String studentid) {
		this.studentid = studentid;
	}

	public String getConttypeid() {
		return conttypeid;
	}

	public void setConttypeid(String conttypeid) {
		this.conttypeid = conttypeid;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getSemestercon() {
		return semestercon;
	}

	public void setSemestercon(String semestercon) {
		this.semestercon = semestercon;
	}

	public String getTemplibcode() {
		return templibcode;
	}

	public void setTemplibcode(String templibcode) {
		this.templibcode = templibcode;
	}

	public String getTemptypeid() {
		return temptypeid;
	}

	public void setTemptypeid(String temptypeid) {
		this.temptypeid = temptypeid;
	}

	

}
