/*
 * Holds only an int error code and a String description, a smaller error shape than GlobalArgBean
 * with its String error_code.
 */
package com.seldevex.runmedu.bean;

public class ErrorCaptureData {
	private int error_code;//错误码
	private String description;//错误描述

	public int getError_code() {
		return error_code;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
