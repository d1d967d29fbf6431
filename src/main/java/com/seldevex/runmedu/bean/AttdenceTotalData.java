/*
 * Carries an error code, a description, five further values and a list of AttdenceClassDetails,
 * with every scalar held as a String. It does not extend GlobalArgBean, so its error_code and
 * description are its own fields.
 */
package com.seldevex.runmedu.bean;

import java.util.List;

public class AttdenceTotalData {

	private String error_code;
	private String description;
	/**
	 * reals, totals, realcls, count and realrate are Strings; any arithmetic on them needs parsing
	 * first, and nothing here checks their format.
	 */
	private String reals;
	private String totals;
	private String realcls;
	private String count;
	private String realrate;
	private List<AttdenceClassDetails> data;
	
	
	
	public  AttdenceTotalData(){};
	
	public String getError_code() {
		return error_code;
	}



	public void setError_code(String error_code) {
		this.error_code = error_code;
	}



	public String getDescription() {
		return description;
	}



	public void setDescription(String description) {
		this.description = description;
	}



	public String getReals() {
		return reals;
	}



	public void setReals(String reals) {
		this.reals = reals;
	}



	public String getTotals() {
		return totals;
	}



	public void setTotals(String totals) {
		this.totals = totals;
	}



	public String getRealcls() {
		return realcls;
	}



	public void setRealcls(String realcls) {
		this.realcls = realcls;
	}



	public String getCount() {
		return count;
	}



	public void setCount(String count) {
		this.count = count;
	}

	public List<AttdenceClassDetails> getData() {
		return data;
	}



	public void setData(List<AttdenceClassDetails> data) {
		this.data = data;
	}



	public String getRealrate() {
		return realrate;
	}



	public void setRealrate(String realrate) {
		this.realrate = realrate;
	}



	


	
	
}
