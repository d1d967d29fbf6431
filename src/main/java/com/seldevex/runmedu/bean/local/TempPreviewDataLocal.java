/*
 * Holds the selection behind a template preview: the template library code and name, template and
 * content type ids, a set number, semester content and year. All values are strings, nothing is
 * validated, and each field is null until its setter runs.
 */
package com.seldevex.runmedu.bean.local;

/**
 * 模板预览类
 */

public class TempPreviewDataLocal {
    private String templibcode;
    private String templibname;

    private String temptypeid; // 模板类别
    private String conttypeid;

    /**
     * setnum, semestercon and year are kept as text exactly as given; no parsing or range check
     * happens here, so an empty string is stored like any other value.
     */
    private String setnum;
    private String semestercon;
    private String year;


    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getSemestercon() {
        return semestercon;
    }

    public void setSemestercon(String semestercon) {
        this.semestercon = semestercon;
    }

    public String getSetnum() {
        return setnum;
    }

    public void setSetnum(String setnum) {
        this.setnum = setnum;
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

    public String getTemplibcode() {
        return templibcode;
    }

    public void setTemplibcode(String templibcode) {
        this.templibcode = templibcode;
    }

    public String getTemplibname() {
        return templibname;
    }

    public void setTemplibname(String templibname) {
        this.templibname = templibname;
    }
}
