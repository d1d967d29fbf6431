/*
 * Builds the save request from three parts, each filled by its own setter: the message header, the
 * public request business header, and the GrowthMyStorySaveDataRequestBusiness items in deal.
 */
package com.seldevex.runmedu.bean.message.request;

import com.seldevex.runmedu.bean.business.request.GrowthMyStorySaveDataRequestBusiness;
import com.seldevex.runmedu.bean.businessheader.request.common.PublicRequestBusinessHeader;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;

import java.util.List;

/**
 * “成长故事”保存请求。
 */
public class GrowthMyStoryRequestMessage {

	private MessageHeader head;
	private PublicRequestBusinessHeader msgHead;
	private List<GrowthMyStorySaveDataRequestBusiness> deal;

	/**
	 * Writes the field head, although the method is named setHeader.
	 */
	public void setHeader(MessageHeader head) {
		this.head = head;
	}

	public void setMsgHead(PublicRequestBusinessHeader msgHead) {
		this.msgHead = msgHead;
	}

	public void setDeal(List<GrowthMyStorySaveDataRequestBusiness> deal) {
		this.deal = deal;
	}
}
