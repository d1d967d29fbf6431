/*
 * Holds twelve string values as a mutable bean with one getter and setter each, storing every
 * argument unchanged. Besides the nine fields shared with the other growth page beans it has
 * backgrdpic, content and recorddate; it has no title, addr or photo1, so values from those fields
 * in sibling beans have no place here.
 */
package com.seldevex.runmedu.bean.business;

public class GrowthPraiseMeBusiness {
    private String studentid;
    private String conttypeid;
	private String temptypeid;
	private String uid;
	private String templibcode;
	private String year;
	private String semester;
	/**
	 * A plain String; nothing here checks that it is non-empty or well formed.
	 */
	private String backgrdpic;
	private String content;
	/**
	 * Kept as text like the recorddate fields in sibling beans, so no date parsing or validation
	 * happens here.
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
	public String getBackgrdpic() {
		return backgrdpic;
	}
	public void setBackgrdpic(String backgrdpic) {
		this.backgrdpic = backgrdpic;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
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
