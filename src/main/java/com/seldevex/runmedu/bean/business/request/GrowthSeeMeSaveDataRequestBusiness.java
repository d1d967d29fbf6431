/*
 * Collects one save request in a wide mutable holder: the nine fields common to the request
 * classes here, recorddate and studentname, and twelve more in the second declaration, such as
 * birthday, sexflag, zodiac, mobile and photo. Each value is a String that its setter stores
 * exactly as given and its getter returns unchanged, with null for anything never set. No setter
 * checks, converts or derives one field from another, so sexflag and mobile hold whatever text
 * arrives.
 */
package com.seldevex.runmedu.bean.business.request;

public class GrowthSeeMeSaveDataRequestBusiness {
    private String uid, id , recorddate, templibcode, year, semester, studentid, elegrowid, conttypeid, studentname,  temptypeid;
    /**
     * Each of these twelve fields has one getter and one setter below, and the property names
     * match the field names, for example getLikeplace for likeplace.
     */
    private String xiaoming, birthday, sexflag, zodiac, mobile, addr, photo,classname, likecolor, likefood, favorite, likeplace;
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
    public String getTemplibcode() {
        return templibcode;
    }
    public void setTemplibcode (String value) { this.templibcode = value; }

    public String getStudentname() {
        return studentname;
    }
    public void setStudentname(String value ) { this.studentname = value; }
    public String getXiaoming() {
        return xiaoming;
    }
    public void setXiaoming(String value ) { this.xiaoming = value; }

    public String getBirthday() {
        return birthday;
    }
    /**
     * birthday is a String and is never parsed here, so the caller sets its format.
     */
    public void setBirthday(String value ) { this.birthday = value; }

    public String getSexflag() {
        return sexflag;
    }
    public void setSexflag(String value ) { this.sexflag = value; }

    public String getZodiac() {
        return zodiac;
    }
    public void setZodiac(String value ) { this.zodiac = value; }

    public String getMobile() {
        return mobile;
    }
    /**
     * mobile is kept as text, so leading zeros or a plus sign survive unchanged.
     */
    public void setMobile (String value) { this.mobile = value; }
    public String getAddr() {
        return addr;
    }
    public void setAddr (String value) { this.addr = value; }
    public String getClassname() {
        return classname;
    }
    public void setClassname (String value) { this.classname = value; }

    public String getLikecolor() {
        return likecolor;
    }
    public void setLikecolor (String value) { this.likecolor = value; }

    public String getLikefood() {
        return likefood;
    }
    public void setLikefood (String value) { this.likefood = value; }

    public String getFavorite() {
        return favorite;
    }
    public void setFavorite (String value) { this.favorite = value; }

    public String getLikeplace() {
        return likeplace;
    }
    public void setLikeplace (String value) { this.likeplace = value; }

    public String getPhoto() {
        return photo;
    }
    /**
     * photo here has no numeric suffix, unlike photo1 in other request classes in this document,
     * so the property name is photo.
     */
    public void setPhoto (String value) { this.photo = value; }
}
