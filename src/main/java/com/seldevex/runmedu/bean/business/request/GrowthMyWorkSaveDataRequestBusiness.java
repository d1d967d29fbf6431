/*
 * Carries the same identity block as the other growth pages, setter-only except elegrowid, plus
 * work fields with both getters and setters so that a page can be loaded and then edited.
 */
package com.seldevex.runmedu.bean.business.request;

/**
 * “我的作品”一页：作品名、地点、日期、老师评价和作品照片（photo，上传时为文件字段）。
 */
public class GrowthMyWorkSaveDataRequestBusiness {
	private String studentid;
	private String conttypeid;
	private String temptypeid;
	private String uid;
	private String id;
	/**
	 * Can be read back, unlike the other ids.
	 */
	private String elegrowid;
	private String templibcode;
	private String year;
	private String semester;
	/**
	 * The work fields are kept as strings exactly as set; the date here is not parsed or checked.
	 */
	private String title;
	private String addr;
	private String recorddate;
	private String evaluation;
	/**
	 * Has a getter but no setter, so it can be filled only by reflection; code cannot set the
	 * photo on this object directly.
	 */
	private String photo;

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

	public String getRecorddate() {
		return recorddate;
	}

	public void setRecorddate(String recorddate) {
		this.recorddate = recorddate;
	}

	public String getEvaluation() {
		return evaluation;
	}

	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}

	public String getPhoto() {
		return photo;
	}
}
