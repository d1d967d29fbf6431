package com.seldevex.runmedu.bean;

import java.util.List;

/**
 * 登录返回的用户信息；error_code为0表示登录成功
 */
public class LoginInfoData {
	private int error_code;
	private String description;
	private int userid;
	private String username;
	private String password;
	private String truename;
	private String catid;
	private String schoolid;
	private String schoolname;
	private String classid;
	private String classname;
	private String tel;
	private String sign;
	private String thumb;
	private List<String> schThumbs;
	private List<AllClassData> all_class_name;

	public int getError_code() {
		return error_code;
	}
	public String getDescription() {
		return description;
	}
	public int getUserid() {
		return userid;
	}
	public String getUsername() {
		return username;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getTruename() {
		return truename;
	}
	public String getCatid() {
		return catid;
	}
	public String getSchoolid() {
		return schoolid;
	}
	public String getSchoolname() {
		return schoolname;
	}
	public String getClassid() {
		return classid;
	}
	public void setClassid(String classid) {
		this.classid = classid;
	}
	public String getClassname() {
		return classname;
	}
	public void setClassname(String classname) {
		this.classname = classname;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public List<String> getSchThumbs() {
		return schThumbs;
	}
	public List<AllClassData> getAll_class_name() {
		return all_class_name;
	}
}
