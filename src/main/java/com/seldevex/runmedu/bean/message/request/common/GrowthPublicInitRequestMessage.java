/*
 * Builds the init request shared by every page from three parts, each filled by its own setter:
 * the message header, the public request business header, and the GrowthPublicInitRequestBusiness
 * items in deal.
 */
package com.seldevex.runmedu.bean.message.request.common;

import com.seldevex.runmedu.bean.business.request.common.GrowthPublicInitRequestBusiness;
import com.seldevex.runmedu.bean.businessheader.request.common.PublicRequestBusinessHeader;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;

import java.util.List;

/**
 * 成长足迹各页编辑界面的初始化请求（growth_initdata），deal 为当前页的学生、内容、学年学期和页面类型。
 */
public class GrowthPublicInitRequestMessage {

	private MessageHeader head;
	private PublicRequestBusinessHeader msgHead;
	private List<GrowthPublicInitRequestBusiness> deal;

	/**
	 * Writes the field head, although the method is named setHeader.
	 */
	public void setHeader(MessageHeader head) {
		this.head = head;
	}

	public void setMsgHead(PublicRequestBusinessHeader msgHead) {
		this.msgHead = msgHead;
	}

	public void setDeal(List<GrowthPublicInitRequestBusiness> deal) {
		this.deal = deal;
	}
}
