/*
 * Carries a content type's name and id as two strings with getters and setters; both read null
 * until set and neither is checked.
 */
package com.seldevex.runmedu.bean.resultdata;

public class Conttype {
	private String conttypename;
	private String conttypeid;
	public String getConttypename() {
		return conttypename;
	}
	public void setConttypename(String conttypename) {
		this.conttypename = conttypename;
	}
	public String getConttypeid() {
		return conttypeid;
	}
	public void setConttypeid(String conttypeid) {
		this.conttypeid = conttypeid;
	}
}
