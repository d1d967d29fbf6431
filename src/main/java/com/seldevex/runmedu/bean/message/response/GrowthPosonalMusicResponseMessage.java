/*
 * Holds a music reply: message header, PublishReturnBusinessHeader and a list of
 * GrowthMusicInfoReturnBusiness items. Only msgHead and deal have getters; head is held but never
 * exposed by this class.
 */
package com.seldevex.runmedu.bean.message.response;

import com.seldevex.runmedu.bean.business.respond.GrowthMusicInfoReturnBusiness;
import com.seldevex.runmedu.bean.businessheader.response.common.PublishReturnBusinessHeader;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;

import java.util.List;

/**
 * 我的音乐列表应答（添加、删除、设为分册音乐也用它读 rspcode/rspmsg）。
 */
public class GrowthPosonalMusicResponseMessage {

	private MessageHeader head;
	private PublishReturnBusinessHeader msgHead;
	private List<GrowthMusicInfoReturnBusiness> deal;

	public PublishReturnBusinessHeader getMsgHead() {
		return msgHead;
	}

	public List<GrowthMusicInfoReturnBusiness> getDeal() {
		return deal;
	}
}
