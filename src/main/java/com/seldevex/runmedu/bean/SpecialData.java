/*
 * Holds the same values as the detail record plus an id and a student name. status and id are
 * Strings, so compare them with equals, for example "2".equals(getStatus()) for unviewed.
 */
package com.seldevex.runmedu.bean;

/**
 * 一条特殊情况反馈：studentName为学生姓名，createTime为发布时间（秒），status为"0"作废、"1"已查看、"2"未查看
 */
public class SpecialData {
	private String id;
	private String studentName;
	private String description;
	private String createTime;
	private String status;

	public String getId() {
		return id;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getDescription() {
		return description;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getStatus() {
		return status;
	}
}
