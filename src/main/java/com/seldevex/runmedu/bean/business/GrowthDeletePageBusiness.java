/*
 * Carries three string values, contentid, conttypeid and temptypeid, as a mutable bean; each
 * setter stores its argument as given and each field reads null until set.
 */
package com.seldevex.runmedu.bean.business;

public class GrowthDeletePageBusiness {
    private String contentid;
	private String conttypeid;
	private String temptypeid;
	public String getContentid() {
		return contentid;
	}
	public void setContentid(String contentid) {
		this.contentid = contentid;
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
   
}
