/*
 * Holds a parents-page entry with getters only, apart from the unread count, which is the one
 * value that can change after loading; ids, age and phone all stay strings.
 */
package com.seldevex.runmedu.bean;

/**
 * 家长页的一项：学生及其家长，noreadnum为未读消息数
 */
public class TalkListData {
	private String studentid;
	private String studentname;
	/** 这一项的家长(最近留言的那位)的id，留言发给他 */
	private String parentid;
	private String student_gender;
	private String age;
	private String thumb;
	private String truename;
	private String relation;
	private String tel;
	/**
	 * A primitive, so it is 0 when absent and can never be null. setNoreadnum stores any value as
	 * given with no lower bound, so a negative number is kept.
	 */
	private int noreadnum;

	public String getStudentid() {
		return studentid;
	}

	public String getStudentname() {
		return studentname;
	}

	public String getParentid() {
		return parentid;
	}

	public String getStudent_gender() {
		return student_gender;
	}

	public String getAge() {
		return age;
	}

	public String getThumb() {
		return thumb;
	}

	public String getTruename() {
		return truename;
	}

	public String getRelation() {
		return relation;
	}

	public String getTel() {
		return tel;
	}

	public int getNoreadnum() {
		return noreadnum;
	}

	public void setNoreadnum(int noreadnum) {
		this.noreadnum = noreadnum;
	}
}
