package com.seldevex.runmedu.bean;

/**
 * 全园考勤中一个班级的当天出勤：班级、应到人数、实到人数（数字字符串）
 */
public class AttdenceClassDetails {
	private String classid;		//班级id
	private String classname;	//班级名称
	private String totalmans;	//应到人数
	private String realmans;	//实到人数

	public String getClassid() {
		return classid;
	}

	public String getClassname() {
		return classname;
	}

	public String getTotalmans() {
		return totalmans;
	}

	public String getRealmans() {
		return realmans;
	}
}
