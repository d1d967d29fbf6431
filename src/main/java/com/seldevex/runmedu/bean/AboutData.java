package com.seldevex.runmedu.bean;

/**
 * 关于页面的数据：客服工作时间(morning-afternoon)、客服电话、功能介绍(HTML)
 */
public class AboutData {
	private String morning;
	private String afternoon;
	private String tel;
	private String funInfo;

	public String getMorning() {
		return morning;
	}

	public String getAfternoon() {
		return afternoon;
	}

	public String getTel() {
		return tel;
	}

	public String getFunInfo() {
		return funInfo;
	}
}
