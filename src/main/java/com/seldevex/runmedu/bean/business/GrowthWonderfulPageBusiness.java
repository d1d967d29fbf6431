/*
 * Holds fourteen string values as a mutable bean with a getter and setter for each, every setter
 * storing its argument unchanged. Its field names match GrowthParentChildBusiness except that
 * evaluation here takes the place of feel there, so a name-based copy between the two leaves that
 * value behind. templibcode is declared last but its accessors sit beside those of uid; the order
 * has no effect on behaviour.
 */
package com.seldevex.runmedu.bean.business;

public class GrowthWonderfulPageBusiness {
	private String studentid;
	private String conttypeid;
	private String temptypeid;
	private String uid;
	private String year;
	private String semester;
	private String title;
	private String addr;
	/**
	 * Free text with no length or content check; null until set.
	 */
	private String evaluation;
	private String photo1;
	/**
	 * Stored as a String, so no date parsing or validation happens here; any format the caller
	 * sets is returned unchanged.
	 */
	private String recorddate;
	/**
	 * id and elegrowid are independent; setting one leaves the other as it was.
	 */
	private String id;
	private String elegrowid;
	private String templibcode;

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

	public String getEvaluation() {
		return evaluation;
	}

	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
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
