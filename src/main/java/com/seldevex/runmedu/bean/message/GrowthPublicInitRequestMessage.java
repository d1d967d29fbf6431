/*
 * Assembles a growth-record initialization request from a message header, the shared request
 * header and a deal list of GrowthPublicInitRequestBusiness items, as imported from the
 * bean.business package.
 */
package com.seldevex.runmedu.bean.message;

import com.seldevex.runmedu.bean.business.GrowthPublicInitRequestBusiness;
import com.seldevex.runmedu.bean.businessheader.request.common.PublicRequestBusinessHeader;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;

import java.util.List;

/**
 * 成长记录 初始化 交易码
 */

public class GrowthPublicInitRequestMessage {
    private PublicRequestBusinessHeader msgHead;
    private MessageHeader head;
    private List<GrowthPublicInitRequestBusiness> deal;

    public List<GrowthPublicInitRequestBusiness> getDeal() {
        return deal;
    }

    public void setDeal(List<GrowthPublicInitRequestBusiness> deal) {
        this.deal = deal;
    }

    public PublicRequestBusinessHeader getMsgHead() {
        return msgHead;
    }

    public void setMsgHead(PublicRequestBusinessHeader msgHead) {
        this.msgHead = msgHead;
    }

    /**
     * Uses getHeader/setHeader for the field head, so getter-based mapping sees header; each part
     * stays null until its setter runs.
     */
    public MessageHeader getHeader() {
        return head;
    }

    public void setHeader(MessageHeader head) {
        this.head = head;
    }
}
