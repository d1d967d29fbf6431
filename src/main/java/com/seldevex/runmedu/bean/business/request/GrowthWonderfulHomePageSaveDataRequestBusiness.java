/*
 * Carries the same identity block as the other growth pages, plus the child's name, a nickname and
 * a photo; of these, only the name can be both set and read.
 */
package com.seldevex.runmedu.bean.business.request;

/**
 * “精彩瞬间首页”“作品首页”：孩子的名字和头像（photo，上传时为文件字段）。
 */
public class GrowthWonderfulHomePageSaveDataRequestBusiness {
	private String studentid;
	private String conttypeid;
	private String temptypeid;
	private String uid;
	private String id;
	/**
	 * The only id a caller can read back from a filled page.
	 */
	private String elegrowid;
	private String templibcode;
	private String year;
	private String semester;
	private String studentname;
	/**
	 * nickname and photo have getters but no setters, so they come only from reflection and stay
	 * null on an object built in code.
	 */
	private String nickname;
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

	public String getStudentname() {
		return studentname;
	}

	public void setStudentname(String studentname) {
		this.studentname = studentname;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhoto() {
		return photo;
	}
}
