/*
 * Carries a temptypeid, a copiesname and a thumb as plain strings with a getter and setter each;
 * nothing is validated, so any of them may be null when read.
 */
package com.seldevex.runmedu.bean.resultdata;

public class Copies {
	private String temptypeid;
	private String copiesname;
	private String thumb;

	public String getTemptypeid() {
		return temptypeid;
	}

	public void setTemptypeid(String temptypeid) {
		this.temptypeid = temptypeid;
	}

	public String getCopiesname() {
		return copiesname;
	}

	public void setCopiesname(String copiesname) {
		this.copiesname = copiesname;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

}
