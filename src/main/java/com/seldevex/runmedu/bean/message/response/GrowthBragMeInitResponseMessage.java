/*
 * Holds an init reply: message header, PublishReturnBusinessHeader and
 * GrowthBragMeSaveDataRequestBusiness items. Only msgHead and deal are readable, and deal reuses
 * the save request's item class, so loaded content has the shape later saved.
 */
package com.seldevex.runmedu.bean.message.response;

import com.seldevex.runmedu.bean.business.request.GrowthBragMeSaveDataRequestBusiness;
import com.seldevex.runmedu.bean.businessheader.response.common.PublishReturnBusinessHeader;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;

import java.util.List;

/**
 * “夸夸我”初始化应答，deal[0] 为已保存的内容。
 */
public class GrowthBragMeInitResponseMessage {

	private MessageHeader head;
	private PublishReturnBusinessHeader msgHead;
	private List<GrowthBragMeSaveDataRequestBusiness> deal;

	public PublishReturnBusinessHeader getMsgHead() {
		return msgHead;
	}

	public List<GrowthBragMeSaveDataRequestBusiness> getDeal() {
		return deal;
	}
}
