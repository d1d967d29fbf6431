/*
 * Builds the save request from three parts, each filled by its own setter: the message header, the
 * public request business header, and the GrowthMyWorkSaveDataRequestBusiness items in deal.
 */
package com.seldevex.runmedu.bean.message.request;

import com.seldevex.runmedu.bean.business.request.GrowthMyWorkSaveDataRequestBusiness;
import com.seldevex.runmedu.bean.businessheader.request.common.PublicRequestBusinessHeader;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;

import java.util.List;

/**
 * “我的作品”保存请求。
 */
public class GrowthMyWorkSaveRequestMessage {

	private MessageHeader head;
	private PublicRequestBusinessHeader msgHead;
	private List<GrowthMyWorkSaveDataRequestBusiness> deal;

	/**
	 * Writes the field head, although the method is named setHeader.
	 */
	public void setHeader(MessageHeader head) {
		this.head = head;
	}

	public void setMsgHead(PublicRequestBusinessHeader msgHead) {
		this.msgHead = msgHead;
	}

	public void setDeal(List<GrowthMyWorkSaveDataRequestBusiness> deal) {
		this.deal = deal;
	}
}
