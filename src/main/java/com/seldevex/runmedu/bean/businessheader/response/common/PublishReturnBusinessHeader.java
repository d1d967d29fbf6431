/*
 * Holds a reply pair with getters only; rspcode is text, so success is
 * "1000".equals(getRspcode()), not ==.
 */
package com.seldevex.runmedu.bean.businessheader.response.common;

/**
 * 应答业务头：rspcode "1000" 为成功，rspmsg 为给用户看的说明。
 */
public class PublishReturnBusinessHeader {

	private String rspcode;
	private String rspmsg;

	public String getRspcode() {
		return rspcode;
	}

	public String getRspmsg() {
		return rspmsg;
	}
}
