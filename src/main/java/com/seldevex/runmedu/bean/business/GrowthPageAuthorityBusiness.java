/*
 * Holds fourteen string values as a mutable bean: six identifying fields followed by four Auth and
 * Available pairs for add, update, delete and tem. Every value, the pairs included, is a String
 * rather than a boolean, so callers must compare text, and a field left unset reads null, which
 * differs from any string value. Unlike the content beans it has no uid, templibcode or elegrowid
 * field.
 */
package com.seldevex.runmedu.bean.business;

public class GrowthPageAuthorityBusiness {
	private String studentid;
	private String id;
	private String year;
	private String semester;
	private String conttypeid;
	private String temptypeid;
	/**
	 * Each Auth field and its Available partner are stored separately; nothing here keeps a pair
	 * consistent, so setting addAuth alone leaves addAvailable at its prior value.
	 */
	private String addAuth;
	private String addAvailable;
	private String updateAuth;
	private String updateAvailable;
	private String deleteAuth;
	private String deleteAvailable;
	/**
	 * Completes the fourth pair, following the same Auth and Available pattern as the three above.
	 */
	private String temAuth;
	private String temAvailable;
	public String getStudentid() {
		return studentid;
	}
	public void setStudentid(String studentid) {
		this.studentid = studentid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getSemester() {
		return semester;
	}
	public void setSemester(String semester) {
		this.semester = semester;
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
	public String getAddAuth() {
		return addAuth;
	}
	public void setAddAuth(String addAuth) {
		this.addAuth = addAuth;
	}
	public String getAddAvailable() {
		return addAvailable;
	}
	public void setAddAvailable(String addAvailable) {
		this.addAvailable = addAvailable;
	}
	public String getUpdateAuth() {
		return updateAuth;
	}
	public void setUpdateAuth(String updateAuth) {
		this.updateAuth = updateAuth;
	}
	public String getUpdateAvailable() {
		return updateAvailable;
	}
	public void setUpdateAvailable(String updateAvailable) {
		this.updateAvailable = updateAvailable;
	}
	public String getDeleteAuth() {
		return deleteAuth;
	}
	public void setDeleteAuth(String deleteAuth) {
		this.deleteAuth = deleteAuth;
	}
	public String getDeleteAvailable() {
		return deleteAvailable;
	}
	public void setDeleteAvailable(String deleteAvailable) {
		this.deleteAvailable = deleteAvailable;
	}
	public String getTemAuth() {
		return temAuth;
	}
	public void setTemAuth(String temAuth) {
		this.temAuth = temAuth;
	}
	public String getTemAvailable() {
		return temAvailable;
	}
	public void setTemAvailable(String temAvailable) {
		this.temAvailable = temAvailable;
	}
	

}
