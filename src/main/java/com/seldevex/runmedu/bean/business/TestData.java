/*
 * Holds three string values, ver, src and app, as a mutable bean; each setter stores its argument
 * unchanged and each field reads null until set.
 */
package com.seldevex.runmedu.bean.business;

public class TestData {
	private String ver;
	private String src;
	private String app;
	
	public String getVer() {
		return ver;
	}
	public void setVer(String value) {
		this.ver = value;
	}
	public String getSrc() {
		return src;
	}
	public void setSrc(String value) {
		this.src = value;
	}
	public String getApp() {
		return app;
	}
	public void setApp(String value) {
		this.app = value;
	}
	
	
}
