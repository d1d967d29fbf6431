package com.seldevex.runmedu.bean;

/**
 * 旧版成长记录的一页（内容类型）：类型 id、已有内容 id、学生、分册、模板、学年和学期。
 */
public class GrowthConttypeData {
	private String id;
	private String contentId;
	private String studentid;
	private String temptypeId;
	private String templibcode;
	private String year;
	private String semesterId;

	public String getId() {
		return id;
	}

	public String getContentId() {
		return contentId;
	}

	public String getStudentid() {
		return studentid;
	}

	public String getTemptypeId() {
		return temptypeId;
	}

	public String getTemplibcode() {
		return templibcode;
	}

	public String getYear() {
		return year;
	}

	public String getSemesterId() {
		return semesterId;
	}
}
