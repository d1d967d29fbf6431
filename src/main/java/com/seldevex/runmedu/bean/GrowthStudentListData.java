package com.seldevex.runmedu.bean;

import java.io.Serializable;

/**
 * 成长足迹学生列表的一项（students 接口）。字段名与缓存表 RM_StudentList 的列相同，
 * 所以列表能原样存入缓存再读出；作为 "student_data" 传给足迹首页，须可序列化。
 */
public class GrowthStudentListData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String studentid;
	private String classid;
	private String studentname;
	private String truename;
	private String nickname;
	private String age;
	private String thumb;

	public String getStudentid() {
		return studentid;
	}

	public String getStudentname() {
		return studentname;
	}

	public String getTruename() {
		return truename;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAge() {
		return age;
	}

	public String getThumb() {
		return thumb;
	}
}
