/*
 * Holds the shared request header for growth-record requests: user identity and password; school,
 * teacher, class and student codes; module, content and list numbers; and paging values. Every
 * value is a string with a plain getter and setter, nothing is parsed or checked, and fields stay
 * null until set. GrowthHomePartySaveDataRequestMessage and GrowthPublicInitRequestMessage each
 * carry one of these as msgHead.
 */
package com.seldevex.runmedu.bean.businessheader.request.common;

/**
 * 公共交易码请求头
 */

public class PublicRequestBusinessHeader {
    private String userid;
    private String passwd;
    private String usertypecode;
    private String schoolcode;
    private String teachcode;
    private String classcode;
    private String studentnum;

    /**
     * The module, content and list numbers are strings, so a count such as 3 travels as "3" and
     * the caller must format it.
     */
    private String modulenum;
    private String contentnum;
    private String listnum;
    /**
     * Paging values are strings too, so a request for page 2 with 10 rows each sets pagecode "2"
     * and perpage "10"; no range check here stops "0" or a negative value.
     */
    private String pagecode;  // 页码
    private String perpage;   // 每页条数
    private String pagesize;  // 总页数

    public String getModulenum() {
        return modulenum;
    }

    public void setModulenum(String modulenum) {
        this.modulenum = modulenum;
    }

    public String getContentnum() {
        return contentnum;
    }

    public void setContentnum(String contentnum) {
        this.contentnum = contentnum;
    }

    public String getListnum() {
        return listnum;
    }

    public void setListnum(String listnum) {
        this.listnum = listnum;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getUsertypecode() {
        return usertypecode;
    }

    public void setUsertypecode(String usertypecode) {
        this.usertypecode = usertypecode;
    }

    public String getSchoolcode() {
        return schoolcode;
    }

    public void setSchoolcode(String schoolcode) {
        this.schoolcode = schoolcode;
    }

    public String getTeachcode() {
        return teachcode;
    }

    public void setTeachcode(String teachcode) {
        this.teachcode = teachcode;
    }

    public String getClasscode() {
        return classcode;
    }

    public void setClasscode(String classcode) {
        this.classcode = classcode;
    }

    public String getStudentnum() {
        return studentnum;
    }

    public void setStudentnum(String studentnum) {
        this.studentnum = studentnum;
    }

    public String getPagecode() {
        return pagecode;
    }

    public void setPagecode(String pagecode) {
        this.pagecode = pagecode;
    }

    public String getPerpage() {
        return perpage;
    }

    public void setPerpage(String perpage) {
        this.perpage = perpage;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }
}
