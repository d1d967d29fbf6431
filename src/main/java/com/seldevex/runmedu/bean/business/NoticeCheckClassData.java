/*
 * Holds a viewer row with getters only; a teacher is told apart from parents only by the relation
 * text, which must be compared with equals.
 */
package com.seldevex.runmedu.bean.business;

/**
 * 班级资讯的查看名单一行：头像、姓名、电话、与孩子的关系("老师"表示本班老师)和孩子姓名
 */
public class NoticeCheckClassData {
	private String thumb;
	private String uname;
	private String tel;
	private String relation;
	private String studentname;

	public String getThumb() {
		return thumb;
	}

	public String getUname() {
		return uname;
	}

	public String getTel() {
		return tel;
	}

	public String getRelation() {
		return relation;
	}

	public String getStudentname() {
		return studentname;
	}
}
