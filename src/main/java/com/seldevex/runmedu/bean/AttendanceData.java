/*
 * Holds one student's attendance figures and a list of AttendanceMxDayData entries, and inherits
 * the paging, image-size and error fields from GlobalArgBean. The day counts are plain ints, each
 * set on its own, and no method checks that they agree with each other or with mxDay.
 */
package com.seldevex.runmedu.bean;

import java.util.List;

public class AttendanceData extends GlobalArgBean{
	private String thumb;//缩略图
	/**
	 * studentid and classid are ints here, while ConversationData keeps its studentid as a String,
	 * so matching records across the two needs a conversion.
	 */
	private int studentid;
	private int classid;
	private String studentname;//学生名字
	private int ydtsDay;//应到天数
	private int sdtsDay;//实到天数
	private int qjDay;//请假天数
	private int zmDays;//早迟天数
	private int monthDay;//上个月备课天数
	private int jjrDay;//节假日备课天数
	private int zmBkDay;//周末备课天数
	/**
	 * Null until setMxDay is called, so code that iterates it must check first.
	 */
	private List<AttendanceMxDayData> mxDay;
	
	public String getThumb() {
		return thumb;
	}
	public int getStudentid() {
		return studentid;
	}
	public void setStudentid(int studentid) {
		this.studentid = studentid;
	}
	public int getClassid() {
		return classid;
	}
	public void setClassid(int classid) {
		this.classid = classid;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getStudentname() {
		return studentname;
	}
	public void setStudentname(String studentname) {
		this.studentname = studentname;
	}
	public int getYdtsDay() {
		return ydtsDay;
	}
	public void setYdtsDay(int ydtsDay) {
		this.ydtsDay = ydtsDay;
	}
	public int getSdtsDay() {
		return sdtsDay;
	}
	public void setSdtsDay(int sdtsDay) {
		this.sdtsDay = sdtsDay;
	}
	public int getQjDay() {
		return qjDay;
	}
	public void setQjDay(int qjDay) {
		this.qjDay = qjDay;
	}
	public int getZmDays() {
		return zmDays;
	}
	public void setZmDays(int zmDays) {
		this.zmDays = zmDays;
	}
	public int getMonthDay() {
		return monthDay;
	}
	public void setMonthDay(int monthDay) {
		this.monthDay = monthDay;
	}
	public int getJjrDay() {
		return jjrDay;
	}
	public void setJjrDay(int jjrDay) {
		this.jjrDay = jjrDay;
	}
	public int getZmBkDay() {
		return zmBkDay;
	}
	public void setZmBkDay(int zmBkDay) {
		this.zmBkDay = zmBkDay;
	}
	public List<AttendanceMxDayData> getMxDay() {
		return mxDay;
	}
	public void setMxDay(List<AttendanceMxDayData> mxDay) {
		this.mxDay = mxDay;
	}
	
}
