/*
 * Holds one page for both directions. The identity fields are set for a save and have no getters,
 * while the body fields have both, so the same object can be filled from the server and then
 * edited before saving.
 */
package com.seldevex.runmedu.bean.business.request;

/**
 * “我的身体”一页：血型、星座，以及两次记录（日期、身高、体重、视力）；保存时发送，初始化时由服务器带回。
 */
public class GrowthMyBodySaveDataRequestBusiness {
	/**
	 * Setter-only, so these values are sent but never read through this class.
	 */
	private String studentid;
	private String conttypeid;
	private String temptypeid;
	private String uid;
	private String id;
	/**
	 * The one id with a getter, so it is the identifier a caller can read back from a filled page.
	 */
	private String elegrowid;
	private String templibcode;
	private String year;
	private String semester;
	/**
	 * All body values are Strings, so "105.5" or an empty string is kept as given, with no unit or
	 * range check.
	 */
	private String bloodtype;
	private String constellation;
	private String recorddate;
	private String height;
	private String weight;
	private String vision;
	/**
	 * The second record mirrors the first field by field. Setting one record leaves the other
	 * unchanged, so a half-filled page keeps nulls in the record that was not set.
	 */
	private String recorddate2;
	private String height2;
	private String weight2;
	private String vision2;

	public void setStudentid(String studentid) {
		this.studentid = studentid;
	}

	public void setConttypeid(String conttypeid) {
		this.conttypeid = conttypeid;
	}

	public void setTemptypeid(String temptypeid) {
		this.temptypeid = temptypeid;
	}

	public void setUid(String uid) {
		this.uid = uid;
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

	public void setTemplibcode(String templibcode) {
		this.templibcode = templibcode;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setSemester(String semester) {
		this.semester = semester;
	}

	public String getBloodtype() {
		return bloodtype;
	}

	public void setBloodtype(String bloodtype) {
		this.bloodtype = bloodtype;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getRecorddate() {
		return recorddate;
	}

	public void setRecorddate(String recorddate) {
		this.recorddate = recorddate;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getVision() {
		return vision;
	}

	public void setVision(String vision) {
		this.vision = vision;
	}

	public String getRecorddate2() {
		return recorddate2;
	}

	public void setRecorddate2(String recorddate2) {
		this.recorddate2 = recorddate2;
	}

	public String getHeight2() {
		return height2;
	}

	public void setHeight2(String height2) {
		this.height2 = height2;
	}

	public String getWeight2() {
		return weight2;
	}

	public void setWeight2(String weight2) {
		this.weight2 = weight2;
	}

	public String getVision2() {
		return vision2;
	}

	public void setVision2(String vision2) {
		this.vision2 = vision2;
	}
}
