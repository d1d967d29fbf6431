/*
 * Holds a plan entry with getters only; ma is text, so pick morning or afternoon with
 * "1".equals(getMa()) or "2".equals(getMa()).
 */
package com.seldevex.runmedu.bean.business;

/**
 * 今日页的教学计划：ma为"1"上午、"2"下午
 */
public class BridgePlanBusiness {
	private String ma;
	private String title;
	private String content;
	private String config;

	public String getMa() {
		return ma;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getConfig() {
		return config;
	}
}
