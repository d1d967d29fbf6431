package com.seldevex.runmedu.bean;

/**
 * 一节课：ma为"1"上午、"2"下午，coName为节次，title为时间，content为课程内容
 */
public class CourseData {
	private String ma;
	private String coName;
	private String title;
	private String content;

	public String getMa() {
		return ma;
	}

	public String getCoName() {
		return coName;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
