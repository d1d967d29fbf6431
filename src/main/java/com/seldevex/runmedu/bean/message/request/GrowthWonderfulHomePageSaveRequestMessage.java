/*
 * Builds one save request used by both home pages from three parts, each filled by its own setter:
 * message header, public request business header, and
 * GrowthWonderfulHomePageSaveDataRequestBusiness items in deal.
 */
package com.seldevex.runmedu.bean.message.request;

import com.seldevex.runmedu.bean.business.request.GrowthWonderfulHomePageSaveDataRequestBusiness;
import com.seldevex.runmedu.bean.businessheader.request.common.PublicRequestBusinessHeader;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;

import java.util.List;

/**
 * “精彩瞬间首页”“作品首页”保存请求。
 */
public class GrowthWonderfulHomePageSaveRequestMessage {

	private MessageHeader head;
	private PublicRequestBusinessHeader msgHead;
	private List<GrowthWonderfulHomePageSaveDataRequestBusiness> deal;

	/**
	 * Writes the field head, although the method is named setHeader.
	 */
	public void setHeader(MessageHeader head) {
		this.head = head;
	}

	public void setMsgHead(PublicRequestBusinessHeader msgHead) {
		this.msgHead = msgHead;
	}

	public void setDeal(List<GrowthWonderfulHomePageSaveDataRequestBusiness> deal) {
		this.deal = deal;
	}
}
