/*
 * Holds a generic reply with getters only. error_code is a String, so check success with
 * "0".equals(...); contentId is null when a reply carries none.
 */
package com.seldevex.runmedu.bean;

/**
 * 服务器的通用应答：error_code为"0"表示成功，description为说明；新建内容时contentId为其id
 */
public class SignData {
	private String error_code;
	private String description;
	private String contentId;

	public String getError_code() {
		return error_code;
	}

	public String getDescription() {
		return description;
	}

	public String getContentId() {
		return contentId;
	}
}
