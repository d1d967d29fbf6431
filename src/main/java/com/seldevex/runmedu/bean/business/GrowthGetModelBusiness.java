/*
 * Holds seven string values as a mutable bean with one getter and setter per field. Nothing here
 * trims, checks or converts input, so nulls and empty strings pass through unchanged.
 */
package com.seldevex.runmedu.bean.business;

public class GrowthGetModelBusiness {
	private String tempath;
	/**
	 * Kept as text, not a number, so any count or arithmetic on it needs parsing by the caller,
	 * and a non-numeric value is accepted here.
	 */
	private String setnum;
	private String conttypeid;
	private String temptypeid;
	private String templibcode;
	private String templibname;
	private String thumb;
	public String getTempath() {
		return tempath;
	}
	public void setTempath(String tempath) {
		this.tempath = tempath;
	}
	public String getSetnum() {
		return setnum;
	}
	public void setSetnum(String setnum) {
		this.setnum = setnum;
	}
	public String getConttypeid() {
		return conttypeid;
	}
	public void setConttypeid(String conttypeid) {
		this.conttypeid = conttypeid;
	}
	public String getTemptypeid() {
		return temptypeid;
	}
	public void setTemptypeid(String temptypeid) {
		this.temptypeid = temptypeid;
	}
	public String getTemplibcode() {
		return templibcode;
	}
	public void setTemplibcode(String templibcode) {
		this.templibcode = templibcode;
	}
	public String getTemplibname() {
		return templibname;
	}
	public void setTemplibname(String templibname) {
		this.templibname = templibname;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	
}
