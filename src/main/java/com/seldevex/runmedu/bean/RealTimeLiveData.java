/*
 * Holds a mutable row for the live list. Each value is a string set through its setter, so rows
 * can be built in code as well as parsed, and nothing checks the time or the address format.
 */
package com.seldevex.runmedu.bean;

/**
 * 实时直播列表的一行：班级名、直播时间、预览图地址。
 */
public class RealTimeLiveData {

	private String clazz;
	private String real_time;
	private String img_url;

	public String getClazz() {
		return clazz;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public String getReal_time() {
		return real_time;
	}

	public void setReal_time(String real_time) {
		this.real_time = real_time;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
}
