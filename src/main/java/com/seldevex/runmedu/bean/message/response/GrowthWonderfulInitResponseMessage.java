/*
 * Holds an init reply: message header, PublishReturnBusinessHeader and
 * GrowthWonderfulSaveDataRequestBusiness items. Only msgHead and deal are readable, and deal
 * reuses the save request's item class, so loaded content has the shape later saved.
 */
package com.seldevex.runmedu.bean.message.response;

import com.seldevex.runmedu.bean.business.request.GrowthWonderfulSaveDataRequestBusiness;
import com.seldevex.runmedu.bean.businessheader.response.common.PublishReturnBusinessHeader;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;

import java.util.List;

/**
 * “精彩瞬间”初始化应答。
 */
public class GrowthWonderfulInitResponseMessage {

	private MessageHeader head;
	private PublishReturnBusinessHeader msgHead;
	private List<GrowthWonderfulSaveDataRequestBusiness> deal;

	public PublishReturnBusinessHeader getMsgHead() {
		return msgHead;
	}

	public List<GrowthWonderfulSaveDataRequestBusiness> getDeal() {
		return deal;
	}
}
