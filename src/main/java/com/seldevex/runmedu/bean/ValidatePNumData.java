/*
 * Holds a single String code; test that the code was sent with "0".equals(getError_code()).
 */
package com.seldevex.runmedu.bean;

/**
 * 发送验证码的应答：error_code为"0"表示已发送
 */
public class ValidatePNumData {
	private String error_code;

	public String getError_code() {
		return error_code;
	}
}
