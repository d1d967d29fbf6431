/*
 * Holds fourteen string values as a mutable bean, one getter and setter per field, each setter
 * storing its argument unchanged. It declares the same fourteen field names as
 * GrowthParentChildBusiness, so values can be copied across one to one by name, though the
 * declaration order differs. Every field reads null until its setter runs.
 */
package com.seldevex.runmedu.bean.business;

public class GrowthHomePartySaveDataRequestBusiness {
	private String studentid;
	private String conttypeid;
	private String temptypeid;
	private String uid;
	/**
	 * year and semester are plain text, so ordering or comparing them numerically needs parsing
	 * first.
	 */
	private String year;
	private String semester;
	private String id;
	/**
	 * elegrowid is separate from id; setting either leaves the other as it was.
	 */
	private String elegrowid;
	private String title;
	private String addr;
	private String templibcode;
	private String feel;
	private String photo1;
	/**
	 * No date format is enforced; whatever string is set is returned as is.
	 */
	private String recorddate;
	
	public String getStudentid() {
		return studentid;
	}
	public void setStudentid(String value) {
		this.studentid = value;
	}
	public String getConttypeid() {
		return conttypeid;
	}
	public void setConttypeid(String value) {
		this.conttypeid = value;
	}
	public String getTemptypeid() {
		return temptypeid;
	}
	public void setTemptypeid(String value) {
		this.temptypeid = value;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String value) {
		this.uid = value;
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
	public String getId() {
		return id;
	}
	public void setId(String value) {
		this.id = value;
	}
	
	public String getElegrowid() {
		return elegrowid;
	}
	public void setElegrowid(String value) {
		this.elegrowid = value;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String value) {
		this.title = value;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String value) {
		this.addr = value;
	}
	public String getTemplibcode() {
		return templibcode;
	}
	public void setTemplibcode(String value) {
		this.templibcode = value;
	}
	public String getFeel() {
		return feel;
	}
	public void setFeel(String value) {
		this.feel = value;
	}
	public String getPhoto1() {
		return photo1;
	}
	public void setPhoto1(String value) {
		this.photo1 = value;
	}
	public String getRecorddate() {
		return recorddate;
	}
	public void setRecorddate(String value) {
		this.recorddate = value;
	}


	
	
}
