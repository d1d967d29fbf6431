/*
 * Pairs a list of Conttype elements with one temptypeid string; the getter returns the stored list
 * itself, so edits through it change this object.
 */
package com.seldevex.runmedu.bean.business;

import com.seldevex.runmedu.bean.resultdata.Conttype;

import java.util.List;

public class GrowthTypeBusiness {
	private List<Conttype> conttype;
	private String temptypeid;
	public List<Conttype> getConttype() {
		return conttype;
	}
	public void setConttype(List<Conttype> conttype) {
		this.conttype = conttype;
	}
	public String getTemptypeid() {
		return temptypeid;
	}
	public void setTemptypeid(String temptypeid) {
		this.temptypeid = temptypeid;
	}
	

}
