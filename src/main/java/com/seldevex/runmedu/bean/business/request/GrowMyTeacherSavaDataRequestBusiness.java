/*
 * Holds one save request as independent private String fields behind getter and setter pairs.
 * Nothing is checked, trimmed or converted, and an unset field reads back as null. Getter and
 * setter names follow JavaBean style, so getPic1title exposes a property named pic1title.
 */
package com.seldevex.runmedu.bean.business.request;

public class GrowMyTeacherSavaDataRequestBusiness {
    private String uid, id , templibcode, year, semester, studentid, elegrowid, conttypeid,  temptypeid;
    /**
     * Apart from these two, the fields match the pillow-talk request class field for field.
     */
    private String pic1, pic1title;
    public String getStudentid() {
        return studentid;
    }
    public void setStudentid (String studentid) {this.studentid = studentid;}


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

    public String getPic1title() {
        return pic1title;
    }
    /**
     * pic1title and pic1 are set separately, so one can hold a value while the other is still
     * null.
     */
    public void setPic1title (String pic1title) { this.pic1title = pic1title; }

    public String getPic1() {
        return pic1;
    }
    public void setPic1 (String pic1) { this.pic1 = pic1; }

    public String getId() {
        return id;
    }
    public void setId (String id) { this.id = id; }
    public String getElegrowid() {
        return elegrowid;
    }
    public void setElegrowid (String elegrowid) { this.elegrowid = elegrowid; }
}
