/*
 * Holds eleven string values as a mutable bean, one getter and setter per field, storing each
 * argument unchanged and reading null until set. It has the nine fields shared with the other
 * growth page beans plus pic1 and pic1title, and unlike GrowthMyFamilyBusiness it names its
 * picture field pic1 rather than photo1, so copying between them by field name would miss that
 * value.
 */
package com.seldevex.runmedu.bean.business;

public class GrowthMyFriendBusiness {
   private String studentid;
   private String conttypeid;
   private String temptypeid;
   private String uid;
   private String templibcode;
   private String year;
   private String semester;
   private String pic1;
   /**
    * Set independently of pic1; either can be null while the other holds a value.
    */
   private String pic1title;
   private String id;
   private String elegrowid;
public String getStudentid() {
	return studentid;
}
public void setStudentid(String studentid) {
	this.studentid = studentid;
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
public String getUid() {
	return uid;
}
public void setUid(String uid) {
	this.uid = uid;
}
public String getTemplibcode() {
	return templibcode;
}
public void setTemplibcode(String templibcode) {
	this.templibcode = templibcode;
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
public String getPic1() {
	return pic1;
}
public void setPic1(String pic1) {
	this.pic1 = pic1;
}
public String getPic1title() {
	return pic1title;
}
public void setPic1title(String pic1title) {
	this.pic1title = pic1title;
}
public String getId() {
	return id;
}
public void setId(String id) {
	this.id = id;
}
public String getElegrowid() {
	return elegrowid;
}
public void setElegrowid(String elegrowid) {
	this.elegrowid = elegrowid;
}
   
   
   
}
