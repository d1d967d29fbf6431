/*
 * Plain holder for an APP request return code: an integer error code and a text description, each
 * with a getter and setter.
 */
package com.seldevex.runmedu.dataserver.bean;

/**APP请求返回码对象
 */
public class ResultCode {
	private int error_code;
	private String description;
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
