/*
 * Assembles a request for a growth record's template list from a message header, a footprint
 * business header and a deal list of GrowthGetModelBusiness entries; setters store references as
 * given.
 */
package com.seldevex.runmedu.bean.message;

import com.seldevex.runmedu.bean.business.GrowthGetModelBusiness;
import com.seldevex.runmedu.bean.businessheader.FootprintBusinessHeader;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;

import java.util.List;

/**
 * 获取成长记录中的模板列表
 */

public class GrowthGetModelMessage {
    /**
     * Accessors are getHead/setHead, matching the field name, so both field-based and getter-based
     * mapping call it head.
     */
    private MessageHeader head;
    private FootprintBusinessHeader msgHead;
    private List<GrowthGetModelBusiness> deal;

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

    public List<GrowthGetModelBusiness> getDeal() {
        return deal;
    }

    public void setDeal(List<GrowthGetModelBusiness> deal) {
        this.deal = deal;
    }
}
