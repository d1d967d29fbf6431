/*
 * Builds one save request shared by both pages from three parts, each filled by its own setter:
 * message header, public request business header, and GrowMyTeacherSavaDataRequestBusiness items
 * in deal.
 */
package com.seldevex.runmedu.bean.message.request;

import com.seldevex.runmedu.bean.business.request.GrowMyTeacherSavaDataRequestBusiness;
import com.seldevex.runmedu.bean.businessheader.request.common.PublicRequestBusinessHeader;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;

import java.util.List;

/**
 * “我的老师”“我的伙伴”保存请求。
 */
public class GrowthMyTeacherSaveRequestMessage {

	private MessageHeader head;
	private PublicRequestBusinessHeader msgHead;
	private List<GrowMyTeacherSavaDataRequestBusiness> deal;

	/**
	 * Writes the field head, although the method is named setHeader.
	 */
	public void setHeader(MessageHeader head) {
		this.head = head;
	}

	public void setMsgHead(PublicRequestBusinessHeader msgHead) {
		this.msgHead = msgHead;
	}

	public void setDeal(List<GrowMyTeacherSavaDataRequestBusiness> deal) {
		this.deal = deal;
	}
}
