/*
 * Holds a request item with setters but no getters, so it is filled in code and read only by
 * reflection. Each search, add, delete or set-music request fills only the fields it needs and
 * leaves the rest null.
 */
package com.seldevex.runmedu.bean.business.request;

/**
 * 背景音乐请求的一项：学生（studentnum）、搜索词，添加/删除时的音乐 id，设为分册音乐时的 musicid、学年和学期。
 */
public class GrowthMusicRequestBusiness {
	private String id;
	private String musicid;
	private String studentnum;
	private String keyword;
	private String year;
	private String semester;

	public void setId(String id) {
		this.id = id;
	}

	public void setMusicid(String musicid) {
		this.musicid = musicid;
	}

	public void setStudentnum(String studentnum) {
		this.studentnum = studentnum;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setSemester(String semester) {
		this.semester = semester;
	}
}
