package com.seldevex.runmedu.bean;

/**
 * 委托喂药详情：note为家长的特别说明，reply为老师的回复，teachername为处理的老师
 */
public class MedicineDetailsData {
	private String studentname;
	private String teachername;
	private String useTime;
	private String component;
	private String note;
	private String reply;

	public String getStudentname() {
		return studentname;
	}

	public String getTeachername() {
		return teachername;
	}

	public String getUseTime() {
		return useTime;
	}

	public String getComponent() {
		return component;
	}

	public String getNote() {
		return note;
	}

	public String getReply() {
		return reply;
	}
}
