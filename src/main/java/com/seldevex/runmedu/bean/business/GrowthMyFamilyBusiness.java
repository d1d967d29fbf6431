/*
 * Holds thirteen string values as a mutable bean with a getter and setter for each. Nine of them,
 * studentid, conttypeid, temptypeid, uid, templibcode, year, semester, id and elegrowid, recur by
 * the same names in GrowthMyFriendBusiness, GrowthParentChildBusiness, GrowthPraiseMeBusiness and
 * GrowthWonderfulPageBusiness, but each class declares its own copies with no shared parent type.
 */
package com.seldevex.runmedu.bean.business;

public class GrowthMyFamilyBusiness {
    private String studentid;
    private String conttypeid;
	private String temptypeid;
	/**
	 * uid is a separate field from studentid; each must be set on its own.
	 */
	private String uid;
	private String templibcode;
	private String year;
	private String semester;
	private String homeaddr;
	/**
	 * A String rather than a numeric type, so leading zeros and symbols in the value are kept
	 * exactly.
	 */
	private String hometel;
	/**
	 * photo1 and ptitle1 are set independently; nothing here requires one when the other is
	 * present.
	 */
	private String photo1;
	private String ptitle1;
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
	public String getHomeaddr() {
		return homeaddr;
	}
	public void setHomeaddr(String homeaddr) {
		this.homeaddr = homeaddr;
	}
	public String getHometel() {
		return hometel;
	}
	public void setHometel(String hometel) {
		this.hometel = hometel;
	}
	public String getPhoto1() {
		return photo1;
	}
	public void setPhoto1(String photo1) {
		this.photo1 = photo1;
	}
	public String getPtitle1() {
		return ptitle1;
	}
	public void setPtitle1(String ptitle1) {
		this.ptitle1 = ptitle1;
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
