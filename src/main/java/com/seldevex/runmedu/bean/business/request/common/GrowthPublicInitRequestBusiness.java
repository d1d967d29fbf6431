/*
 * Carries the fields of one initialization request for a growth-record page: student, content,
 * year, semester and content type. Each is a plain string with a getter and setter and no checks.
 * Every field stays null until its setter runs, and setters accept any value, empty strings
 * included.
 */
package com.seldevex.runmedu.bean.business.request.common;

/**
 * 成长记录 初始化请求交易码
 */

public class GrowthPublicInitRequestBusiness {
    private String studentid;
    private String contentid;
    private String year;
    private String semester;
    private String conttypeid;

    public String getStudentid() {
        return studentid;
    }

    public void setStudentid(String studentid) {
        this.studentid = studentid;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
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
}
