/*
 * Holds one entry of AttendanceData's mxDay list: an int day, an int status and five Strings
 * (toSchltime, leaveSchtime, tosource, lesource and description).
 */
package com.seldevex.runmedu.bean;

public class AttendanceMxDayData {
	private int day;
	/**
	 * status is a bare int with no constants defined here, so its meaning rests with the code that
	 * fills and reads it.
	 */
	private int status;
	private String toSchltime;
	private String leaveSchtime;
	private String tosource;
	private String lesource;
	private String description;
	public int getDay() {
		return day;
	}
	public void setDay(int day) {
		this.day = day;
	}
	public String getLeaveSchtime() {
		return leaveSchtime;
	}
	public void setLeaveSchtime(String leaveSchtime) {
		this.leaveSchtime = leaveSchtime;
	}
	public String getToSchltime() {
		return toSchltime;
	}
	public void setToSchltime(String toSchltime) {
		this.toSchltime = toSchltime;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getTosource() {
		return tosource;
	}
	public void setTosource(String tosource) {
		this.tosource = tosource;
	}
	public String getLesource() {
		return lesource;
	}
	public void setLesource(String lesource) {
		this.lesource = lesource;
	}
	
	
}
