/*
 * Holds an init reply: message header, PublishReturnBusinessHeader and
 * GrowthSeeMeSaveDataRequestBusiness items. Only msgHead and deal are readable, and deal reuses
 * the save request's item class, so loaded content has the shape later saved.
 */
package com.seldevex.runmedu.bean.message.response;

import com.seldevex.runmedu.bean.business.request.GrowthSeeMeSaveDataRequestBusiness;
import com.seldevex.runmedu.bean.businessheader.response.common.PublishReturnBusinessHeader;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;

import java.util.List;

/**
 * “瞧瞧我”初始化应答。
 */
public class GrowthSeeMeInitResponseMessage {

	private MessageHeader head;
	private PublishReturnBusinessHeader msgHead;
	private List<GrowthSeeMeSaveDataRequestBusiness> deal;

	public PublishReturnBusinessHeader getMsgHead() {
		return msgHead;
	}

	public List<GrowthSeeMeSaveDataRequestBusiness> getDeal() {
		return deal;
	}
}
