/*
 * Holds an upload reply with getters only; error_code is a String, so test success with
 * "0".equals(...), not ==.
 */
package com.seldevex.runmedu.bean;

/**
 * 上传头像的应答：error_code为"0"表示成功，thumb为新头像地址
 */
public class PostIconData {
	private String error_code;
	private String description;
	private String thumb;

	public String getError_code() {
		return error_code;
	}

	public String getDescription() {
		return description;
	}

	public String getThumb() {
		return thumb;
	}
}
