/*
 * Holds a version record with getters only. Every field is a String, so the forced-update test
 * must compare isneed with "1" by equals.
 */
package com.seldevex.runmedu.bean;

/**
 * 服务器上的最新版本信息(Gson)
 */
public class SoftUpdateData {
	/** 版本号，如"1.2.0" */
	private String version;
	/** 是否强制更新："1"强制，"0"可稍后 */
	private String isneed;
	/** 安装包下载地址 */
	private String url;

	public String getVersion() {
		return version;
	}

	public String getIsneed() {
		return isneed;
	}

	public String getUrl() {
		return url;
	}
}
