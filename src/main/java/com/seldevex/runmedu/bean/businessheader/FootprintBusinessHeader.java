/*
 * Adds the two reply fields to the inherited request header, so one type serves both directions;
 * rspcode is text, so test "1000".equals(getRspcode()).
 */
package com.seldevex.runmedu.bean.businessheader;

import com.seldevex.runmedu.bean.businessheader.request.common.PublicRequestBusinessHeader;

/**
 * 成长足迹报文的业务头：请求时与公共请求头相同，应答时带回 rspcode（"1000" 为成功）和 rspmsg。
 */
public class FootprintBusinessHeader extends PublicRequestBusinessHeader {

	private String rspcode;
	private String rspmsg;

	public String getRspcode() {
		return rspcode;
	}

	public String getRspmsg() {
		return rspmsg;
	}
}
