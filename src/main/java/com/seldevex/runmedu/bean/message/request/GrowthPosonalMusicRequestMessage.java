/*
 * Builds a music request from three parts, each filled by its own setter: message header, public
 * request business header, and GrowthMusicRequestBusiness items in deal; every music operation
 * uses this one shape.
 */
package com.seldevex.runmedu.bean.message.request;

import com.seldevex.runmedu.bean.business.request.GrowthMusicRequestBusiness;
import com.seldevex.runmedu.bean.businessheader.request.common.PublicRequestBusinessHeader;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;

import java.util.List;

/**
 * 背景音乐请求：我的音乐、音乐库、添加/删除我的音乐、设为分册音乐共用。
 */
public class GrowthPosonalMusicRequestMessage {

	private MessageHeader head;
	private PublicRequestBusinessHeader msgHead;
	private List<GrowthMusicRequestBusiness> deal;

	/**
	 * Writes the field head, although the method is named setHeader.
	 */
	public void setHeader(MessageHeader head) {
		this.head = head;
	}

	public void setMsgHead(PublicRequestBusinessHeader msgHead) {
		this.msgHead = msgHead;
	}

	public void setDeal(List<GrowthMusicRequestBusiness> deal) {
		this.deal = deal;
	}
}
