/*
 * Bundles the values of one save request, including hometel, homeaddr, photo1 and ptitle1, as
 * independent String properties with plain getters and setters. No setter validates or converts,
 * so hometel keeps any characters it is given and is never parsed as a number. Unset fields read
 * as null, and the order in which setters are called does not matter.
 */
package com.seldevex.runmedu.bean.business.request;

public class GrowthMyFamilySaveDataRequestBusiness {
    /**
     * hometel and homeaddr join the nine fields that all the request classes here share, and are
     * declared on the same line as them.
     */
    private String hometel, uid, id , homeaddr, templibcode, year, semester, studentid, elegrowid, conttypeid,  temptypeid;
    private String photo1, ptitle1;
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
    public String getHomeaddr() {
        return homeaddr;
    }
    public void setHomeaddr (String homeaddr) { this.homeaddr = homeaddr; }
    public String getHometel() {
        return hometel;
    }
    public void setHometel (String hometel) { this.hometel = hometel; }
    public String getPhoto1() {
        return photo1;
    }
    /**
     * photo1 and ptitle1 are stored separately, so setting one leaves the other unchanged.
     */
    public void setPhoto1 (String photo1) { this.photo1 = photo1; }
    public String getPtitle1() {
        return ptitle1;
    }
    public void setPtitle1 (String ptitle1) { this.ptitle1 = ptitle1; }
    public String getId() {
        return id;
    }
    public void setId (String id) { this.id = id; }
    public String getElegrowid() {
        return elegrowid;
    }
    public void setElegrowid (String elegrowid) { this.elegrowid = elegrowid; }
}
