/*
 * Holds the reply to a page save: message header, PublishReturnBusinessHeader and a list of
 * GrowthSaveDataPublicReturnBusiness items. Only msgHead and deal have getters; head is held but
 * never exposed by this class.
 */
package com.seldevex.runmedu.bean.message.response;

import com.seldevex.runmedu.bean.business.GrowthSaveDataPublicReturnBusiness;
import com.seldevex.runmedu.bean.businessheader.response.common.PublishReturnBusinessHeader;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;

import java.util.List;

/**
 * 各页保存的应答：rspcode "1000" 为成功，deal[0].contentid 为保存的页面。
 */
public class GrowthPublicSaveResponseMessage {

	private MessageHeader head;
	private PublishReturnBusinessHeader msgHead;
	private List<GrowthSaveDataPublicReturnBusiness> deal;

	public PublishReturnBusinessHeader getMsgHead() {
		return msgHead;
	}

	public List<GrowthSaveDataPublicReturnBusiness> getDeal() {
		return deal;
	}
}
