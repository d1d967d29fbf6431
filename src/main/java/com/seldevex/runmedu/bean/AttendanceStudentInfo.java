package com.seldevex.runmedu.bean;

/**
 * 补签页面的一个学生；checkState 只是界面上的勾选状态，不来自服务器
 */
public class AttendanceStudentInfo {
	private int studentid;					//学生id
	private String studentname;				//学生姓名
	private String thumb;					//头像
	private transient boolean checkState;	//是否勾选

	public int getStudentid() {
		return studentid;
	}

	public String getStudentname() {
		return studentname;
	}

	public String getThumb() {
		return thumb;
	}

	public boolean isCheckState() {
		return checkState;
	}

	public void setCheckState(boolean checkState) {
		this.checkState = checkState;
	}
}
