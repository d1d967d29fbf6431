package com.seldevex.runmedu.bean;

import java.util.List;

/**
 * 补签：某天未到校（或未离校）的学生列表，以及提交补签的应答；error_code 为 "0" 表示成功
 */
public class AttendanceSignData {
	private String error_code;					//错误码
	private String error_msg;					//错误信息
	private List<AttendanceStudentInfo> data;	//可补签的学生

	public String getError_code() {
		return error_code;
	}

	public String getError_msg() {
		return error_msg;
	}

	public List<AttendanceStudentInfo> getData() {
		return data;
	}
}
