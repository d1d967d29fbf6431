/*
 * Holds one save request with the nine common fields plus recorddate, title, addr, evaluation and
 * photo1, each a private String exposed by a getter and a setter. Setters assign the argument
 * directly, so values are neither validated nor converted, null is accepted, and an unset field
 * reads as null. Fields are independent, and setters can be called in any order.
 */
package com.seldevex.runmedu.bean.business.request;

public class GrowthWonderfulSaveDataRequestBusiness {
    /**
     * recorddate and title sit in the first declaration with the common fields, and the other
     * three are in the second, which changes only the layout.
     */
    private String uid, id , templibcode, year, semester, recorddate, studentid, elegrowid, conttypeid, title,  temptypeid;
    private String addr, evaluation, photo1;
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
    public void setYear(String year) { this.year = year; }
    public String getSemester() {
        return semester;
    }
    public void setSemester(String semester) { this.semester = semester; }

    public String getTitle() {
        return title;
    }
    public void setTitle (String title) { this.title = title; }
    public String getAddr() {
        return addr;
    }
    public void setAddr (String addr) { this.addr = addr; }
    public String getEvaluation() {
        return evaluation;
    }
    /**
     * evaluation is stored as text and is not limited to a set of values here.
     */
    public void setEvaluation(String evaluation) { this.evaluation = evaluation; }
    public String getPhoto1() {
        return photo1;
    }
    public void setPhoto1 (String photo1) { this.photo1 = photo1; }

    public String getRecorddate() {
        return recorddate;
    }
    /**
     * Setting recorddate replaces any earlier value, and no history is kept.
     */
    public void setRecorddate (String recorddate) { this.recorddate = recorddate; }
    public String getId() {
        return id;
    }
    public void setId (String id) { this.id = id; }

    public String getElegrowid() {
        return elegrowid;
    }
    public void setElegrowid (String elegrowid) { this.elegrowid = elegrowid; }
}
