/*
 * Assembles a growth-footprint message from a message header, a footprint business header and a
 * deal list of FootprintBusiness entries. Setters keep the given references, and each part is null
 * until set.
 */
package com.seldevex.runmedu.bean.message;

import com.seldevex.runmedu.bean.business.FootprintBusiness;
import com.seldevex.runmedu.bean.businessheader.FootprintBusinessHeader;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;

import java.util.List;

/**
 * 成长轨迹
 */

public class FootprintMessage {
    private FootprintBusinessHeader msgHead;
    private MessageHeader head;
    private List<FootprintBusiness> deal;

    public List<FootprintBusiness> getDeal() {
        return deal;
    }

    public void setDeal(List<FootprintBusiness> deal) {
        this.deal = deal;
    }

    public FootprintBusinessHeader getMsgHead() {
        return msgHead;
    }

    public void setMsgHead(FootprintBusinessHeader msgHead) {
        this.msgHead = msgHead;
    }

    /**
     * Accessors are getHeader/setHeader although the field is head, so getter-based mapping
     * exposes it as header.
     */
    public MessageHeader getHeader() {
        return head;
    }

    public void setHeader(MessageHeader head) {
        this.head = head;
    }
}
