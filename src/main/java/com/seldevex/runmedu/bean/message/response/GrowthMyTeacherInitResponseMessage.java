/*
 * Holds an init reply: message header, PublishReturnBusinessHeader and
 * GrowMyTeacherSavaDataRequestBusiness items. Only msgHead and deal are readable, and deal reuses
 * the save request's item class, so loaded content has the shape later saved.
 */
package com.seldevex.runmedu.bean.message.response;

import com.seldevex.runmedu.bean.business.request.GrowMyTeacherSavaDataRequestBusiness;
import com.seldevex.runmedu.bean.businessheader.response.common.PublishReturnBusinessHeader;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;

import java.util.List;

/**
 * “我的老师”“我的伙伴”初始化应答。
 */
public class GrowthMyTeacherInitResponseMessage {

	private MessageHeader head;
	private PublishReturnBusinessHeader msgHead;
	private List<GrowMyTeacherSavaDataRequestBusiness> deal;

	public PublishReturnBusinessHeader getMsgHead() {
		return msgHead;
	}

	public List<GrowMyTeacherSavaDataRequestBusiness> getDeal() {
		return deal;
	}
}
