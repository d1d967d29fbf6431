/*
 * Holds seven message-header values as plain strings, each with a getter and setter. Nothing is
 * validated, defaulted or converted, so every field reads null until it is set. A caller that
 * needs the time as a date, or the version as a number, must parse workdatetime or ver itself.
 */
package com.seldevex.runmedu.bean.messageheader;

public class MessageHeader {
	/**
	 * 版本
	 */
	private String ver;
	/**
	 * 消息来源
	 */
	private String src;
	/**
	 * 消息目的
	 */
	private String app;
	/**
	 * 消息编号
	 */
	private String msgno;
	/**
	 * 消息ID
	 */
	private String msgid;
	/**
	 * 消息时间
	 */
	private String workdatetime;
	/**
	 * 保留字段
	 */
	private String reserve;
	public String getVer() {
		return ver;
	}
	public void setVer(String ver) {
		this.ver = ver;
	}
	public String getSrc() {
		return src;
	}
	public void setSrc(String src) {
		this.src = src;
	}
	public String getApp() {
		return app;
	}
	public void setApp(String app) {
		this.app = app;
	}
	public String getMsgno() {
		return msgno;
	}
	public void setMsgno(String msgno) {
		this.msgno = msgno;
	}
	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}
	public String getMsgid() {
		return msgid;
	}
	public String getWorkdatetime() {
		return workdatetime;
	}
	public void setWorkdatetime(String workdatetime) {
		this.workdatetime = workdatetime;
	}
	public String getReserve() {
		return reserve;
	}
	public void setReserve(String reserve) {
		this.reserve = reserve;
	}
	
}
