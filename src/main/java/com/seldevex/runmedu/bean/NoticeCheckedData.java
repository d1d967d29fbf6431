/*
 * Holds an avatar address and a name; there are no setters or constructor, so the fields can only
 * be filled by reflection.
 */
package com.seldevex.runmedu.bean;

/**
 * 资讯的查看记录：一位家长(或老师)的头像和姓名
 */
public class NoticeCheckedData {
	private String thumb;
	private String uname;

	public String getThumb() {
		return thumb;
	}

	public String getUname() {
		return uname;
	}
}
