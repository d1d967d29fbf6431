/*
 * Assembles a message for deleting one growth-record page: a message header, the footprint
 * business header also used by FootprintMessage, and a deal list of GrowthDeletePageBusiness
 * entries.
 */
package com.seldevex.runmedu.bean.message;

import com.seldevex.runmedu.bean.business.GrowthDeletePageBusiness;
import com.seldevex.runmedu.bean.businessheader.FootprintBusinessHeader;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;

import java.util.List;

/**
 * 删除成长记录（单次）
 */

public class GrowthDeletePageMessage {
    /**
     * Unlike the header accessors in FootprintMessage, these are getHead/setHead, so getter-based
     * mapping names the property head.
     */
    private MessageHeader head;
    private FootprintBusinessHeader msgHead;
    private List<GrowthDeletePageBusiness> deal;

    public MessageHeader getHead() {
        return head;
    }

    public void setHead(MessageHeader head) {
        this.head = head;
    }

    public FootprintBusinessHeader getMsgHead() {
        return msgHead;
    }

    public void setMsgHead(FootprintBusinessHeader msgHead) {
        this.msgHead = msgHead;
    }

    public List<GrowthDeletePageBusiness> getDeal() {
        return deal;
    }

    public void setDeal(List<GrowthDeletePageBusiness> deal) {
        this.deal = deal;
    }
}
