/*
 * Gathers the fields of one save request into a mutable holder: callers set what they have, and
 * readers get it back unchanged. Every field is null until set, and nothing checks its content.
 * All setters take a parameter named value and assign it directly, so the property name comes only
 * from the method name, as setBackgrdpic sets backgrdpic.
 */
package com.seldevex.runmedu.bean.business.request;

public class GrowthBragMeSaveDataRequestBusiness {
    /**
     * Besides the nine fields common to the request classes here, this line adds recorddate and
     * content. recorddate is a String, so its format is whatever the caller sends.
     */
    private String uid, id , recorddate, templibcode, year, semester, studentid, elegrowid, conttypeid, content,  temptypeid;
    private String backgrdpic;
    public String getStudentid() {
        return studentid;
    }
    public void setStudentid(String value ) { this.studentid = value; }


    public String getConttypeid() {
        return conttypeid;
    }
    public void setConttypeid(String value) {
        this.conttypeid = value;
    }

    public String getTemptypeid() {
        return temptypeid;
    }
    public void setTemptypeid(String value) {
        this.temptypeid = value;
    }

    public String getUid() {
        return uid;
    }
    public void setUid(String value) {
        this.uid = value;
    }

    public String getYear() {
        return year;
    }
    public void setYear(String value) { this.year = value; }

    public String getSemester() {
        return semester;
    }
    public void setSemester(String value) { this.semester = value; }

    public String getRecorddate() {
        return recorddate;
    }
    public void setRecorddate(String value) { this.recorddate = value; }

    public String getId() {
        return id;
    }
    public void setId(String value) { this.id = value; }
    public String getElegrowid() {
        return elegrowid;
    }
    public void setElegrowid (String value) { this.elegrowid = value; }
    /**
     * Because String is immutable, each getter hands out the stored reference without exposing any
     * state that could be changed.
     */
    public String getBackgrdpic() {
        return backgrdpic;
    }
    public void setBackgrdpic (String value) { this.backgrdpic = value; }

    public String getContent() {
        return content;
    }
    public void setContent(String value ) { this.content = value; }

    public String getTemplibcode() {
        return templibcode;
    }
    public void setTemplibcode(String value ) { this.templibcode = value; }

}
