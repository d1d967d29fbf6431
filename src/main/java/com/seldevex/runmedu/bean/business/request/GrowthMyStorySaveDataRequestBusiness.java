/*
 * Holds one save request with the nine common fields plus title, observer, obsdate, addr,
 * scenerep, bhvrecd, photo1 and contentid, each a String that is set and read independently.
 * Setters assign directly with no check, so a null argument clears a field and an unset field
 * reads as null. Property names follow the JavaBean pattern from the method names, which matters
 * where a parameter name differs.
 */
package com.seldevex.runmedu.bean.business.request;

public class GrowthMyStorySaveDataRequestBusiness {
    private String uid, id , templibcode, year, semester, studentid, elegrowid, conttypeid, title,  temptypeid;
    /**
     * obsdate is a String, so only whoever sets it decides its format, and nothing here parses it.
     */
    private String observer, obsdate, addr, scenerep, bhvrecd, photo1, contentid;
    public String getContentid() {
        return contentid;
    }
    /**
     * The parameter is named catid, but the value lands in contentid, so the bean property is
     * contentid.
     */
    public void setContentid (String catid) {this.contentid = catid;}

    public String getStudentid() {
        return studentid;
    }
    public void setStudentid(String studentid) {this.studentid = studentid;}

    public String getElegrowid() {
        return elegrowid;
    }
    public void setElegrowid(String value) {this.elegrowid = value;}

    public String getConttypeid() {
        return conttypeid;
    }
    public void setConttypeid(String value) {this.conttypeid= value;}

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

    public String getTemptypeid() {
        return temptypeid;
    }
    public void setTemptypeid(String value) {this.temptypeid = value;}

    public String getTitle() {
        return title;
    }
    public void setTitle (String title) { this.title = title; }

    public String getObsdate() {
        return obsdate;
    }
    public void setObsdate(String obsdate) {this.obsdate = obsdate;}

    public String getAddr() {
        return addr;
    }
    public void setAddr(String addr) {this.addr = addr;}

    public String getScenerep() {
        return scenerep;
    }
    public void setScenerep(String scenerep) {this.scenerep = scenerep;}

    public String getBhvrecd() {
        return bhvrecd;
    }
    /**
     * No length limit is applied to this or any other field here, and any String is kept as given.
     */
    public void setBhvrecd(String bhvrecd) {this.bhvrecd = bhvrecd;}

    public String getPhoto1() {
        return photo1;
    }
    public void setPhoto1(String photo1) {this.photo1 = photo1;}

    public String getId() {
        return id;
    }
    public void setId (String id) { this.id = id; }

    public String getObserver() {
        return observer;
    }
    /**
     * The parameter is named value, as in several setters here, so only the method name decides
     * the property name observer.
     */
    public void setObserver (String value) { this.observer = value; }

    public String getUid() {
        return uid;
    }
    public void setUid(String value) {this.uid = value;}
}
