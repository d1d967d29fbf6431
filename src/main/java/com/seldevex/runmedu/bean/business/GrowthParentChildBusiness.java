/*
 * Holds fourteen string values as a mutable bean, one getter and setter per field, with every
 * setter storing its argument unchanged. Its field names match
 * GrowthHomePartySaveDataRequestBusiness exactly, and GrowthWonderfulPageBusiness except that this
 * class has feel where that one has evaluation, so copying by name between those two drops that
 * one value.
 */
package com.seldevex.runmedu.bean.business;

public class GrowthParentChildBusiness {
	private String studentid;
	private String conttypeid;
	private String temptypeid;
	private String uid;
	private String templibcode;
	/**
	 * year and semester are free text; no range or format is checked when they are set.
	 */
	private String year;
	private String semester;
	private String title;
	private String addr;
	/**
	 * Stored as given with no length check here, so empty or very long text passes through.
	 */
	private String feel;
	private String photo1;
	/**
	 * Text, not a date type; sorting these strings orders them by characters, which matches time
	 * order only if the format makes the two agree.
	 */
	private String recorddate;
	private String id;
	private String elegrowid;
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
	public String getTemptypeid() {
		return temptypeid;
	}
	public void setTemptypeid(String temptypeid) {
		this.temptypeid = temptypeid;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getTemplibcode() {
		return templibcode;
	}
	public void setTemplibcode(String templibcode) {
		this.templibcode = templibcode;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getSemester() {
		return semester;
	}
	public void setSemester(String semester) {
		this.semester = semester;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getFeel() {
		return feel;
	}
	public void setFeel(String feel) {
		this.feel = feel;
	}
	public String getPhoto1() {
		return photo1;
	}
	public void setPhoto1(String photo1) {
		this.photo1 = photo1;
	}
	public String getRecorddate() {
		return recorddate;
	}
	public void setRecorddate(String recorddate) {
		this.recorddate = recorddate;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getElegrowid() {
		return elegrowid;
	}
	public void setElegrowid(String elegrowid) {
		this.elegrowid = elegrowid;
	}
	
}
