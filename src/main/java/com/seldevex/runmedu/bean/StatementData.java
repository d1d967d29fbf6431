/*
 * Holds one HTML string behind a getter; it is null when the reply omits it.
 */
package com.seldevex.runmedu.bean;

/**
 * 免责声明：mzsm为声明正文(HTML)，与关于页面同一接口返回
 */
public class StatementData {
	private String mzsm;

	public String getMzsm() {
		return mzsm;
	}
}
