package com.seldevex.runmedu.bean;

/**
 * 服务器的通用应答：error_code为"0"表示成功，description为说明
 */
public class SignData {
	private String error_code;
	private String description;

	public String getError_code() {
		return error_code;
	}

	public String getDescription() {
		return description;
	}
}
