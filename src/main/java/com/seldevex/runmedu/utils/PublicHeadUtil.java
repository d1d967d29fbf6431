/*
 * Factory for new, empty business and message header objects used by request and message
 * protocols; each call returns a fresh instance, so callers can fill it in without affecting other
 * callers.
 */
package com.seldevex.runmedu.utils;

import com.seldevex.runmedu.bean.businessheader.request.common.PublicRequestBusinessHeader;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;

public class PublicHeadUtil {

	/** 公共业务头，供业务请求协议使用 */
	public static  PublicRequestBusinessHeader getPublicBusinessHead()
	{
		PublicRequestBusinessHeader pubHead = new PublicRequestBusinessHeader();
		return pubHead;
	}

	/** 创建公共消息头，供消息协议使用 */
	public static  MessageHeader getPublicMessageHeader() {
		MessageHeader msgHead = new MessageHeader();
		return msgHead;
	}
}
