/*
 * Holds the music library reply: message header, PublishReturnBusinessHeader and a list of
 * GrowthTotalMusicInfoReturnBusiness items. Only msgHead and deal have getters; head is held but
 * never exposed by this class.
 */
package com.seldevex.runmedu.bean.message.response;

import com.seldevex.runmedu.bean.business.respond.GrowthTotalMusicInfoReturnBusiness;
import com.seldevex.runmedu.bean.businessheader.response.common.PublishReturnBusinessHeader;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;

import java.util.List;

/**
 * 音乐库应答：deal[0].musiccon 为一页音乐。
 */
public class GrowthTotalMusicResponseMessage {

	private MessageHeader head;
	private PublishReturnBusinessHeader msgHead;
	private List<GrowthTotalMusicInfoReturnBusiness> deal;

	public PublishReturnBusinessHeader getMsgHead() {
		return msgHead;
	}

	public List<GrowthTotalMusicInfoReturnBusiness> getDeal() {
		return deal;
	}
}
