/*
 * Carries one save request as plain String fields, filled through setters and read back through
 * getters, with no validation, conversion or defaults, so every field stays null until set. Fields
 * are independent of each other, and no order of calls is required.
 */
package com.seldevex.runmedu.bean.business.request;

public class GrowMyPillowTalkSavaDataRequestBusiness {
    /**
     * Each of the seven request classes here declares these same nine String fields. The second
     * declaration holds what is specific to this class, which here is only notecont.
     */
    private String uid, id , templibcode, year, semester, studentid, elegrowid, conttypeid,  temptypeid;
    private String notecont;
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

    public String getNotecont() {
        return notecont;
    }
    /**
     * Stores the text exactly as given, null included, and replaces any earlier value.
     */
    public void setNotecont (String notecont) { this.notecont = notecont; }
    public String getId() {
        return id;
    }
    public void setId (String id) { this.id = id; }
    public String getElegrowid() {
        return elegrowid;
    }
    public void setElegrowid (String elegrowid) { this.elegrowid = elegrowid; }
}
