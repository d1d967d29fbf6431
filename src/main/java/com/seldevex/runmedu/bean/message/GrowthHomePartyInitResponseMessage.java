/*
 * Assembles the reply to a home-page initialization: a message header, a reply business header,
 * and a deal list of GrowthHomePartySaveDataRequestBusiness entries, the same item type the
 * home-page request message carries.
 */
package com.seldevex.runmedu.bean.message;

import com.seldevex.runmedu.bean.business.GrowthHomePartySaveDataRequestBusiness;
import com.seldevex.runmedu.bean.businessheader.response.common.PublishReturnBusinessHeader;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;

import java.util.List;

/**
 * 首页初始化交易码反馈
 */

public class GrowthHomePartyInitResponseMessage {
    private PublishReturnBusinessHeader msgHead;
    private MessageHeader head;
    private List<GrowthHomePartySaveDataRequestBusiness> deal;

    public List<GrowthHomePartySaveDataRequestBusiness> getDeal() {
        return deal;
    }

    public void setDeal(List<GrowthHomePartySaveDataRequestBusiness> deal) {
        this.deal = deal;
    }

    public PublishReturnBusinessHeader getMsgHead() {
        return msgHead;
    }

    public void setMsgHead(PublishReturnBusinessHeader msgHead) {
        this.msgHead = msgHead;
    }

    /**
     * Named getHeader/setHeader for the field head, so getter-based mapping sees header rather
     * than head.
     */
    public MessageHeader getHeader() {
        return head;
    }

    public void setHeader(MessageHeader head) {
        this.head = head;
    }
}
