/*
 * Holds an init reply for both home pages: message header, PublishReturnBusinessHeader and
 * GrowthWonderfulHomePageSaveDataRequestBusiness items. Only msgHead and deal are readable; deal
 * reuses the save request's item class, so loaded content has the shape later saved.
 */
package com.seldevex.runmedu.bean.message.response;

import com.seldevex.runmedu.bean.business.request.GrowthWonderfulHomePageSaveDataRequestBusiness;
import com.seldevex.runmedu.bean.businessheader.response.common.PublishReturnBusinessHeader;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;

import java.util.List;

/**
 * “精彩瞬间首页”“作品首页”初始化应答。
 */
public class GrowthWonderfulHomePageInitResponseMessage {

	private MessageHeader head;
	private PublishReturnBusinessHeader msgHead;
	private List<GrowthWonderfulHomePageSaveDataRequestBusiness> deal;

	public PublishReturnBusinessHeader getMsgHead() {
		return msgHead;
	}

	public List<GrowthWonderfulHomePageSaveDataRequestBusiness> getDeal() {
		return deal;
	}
}
