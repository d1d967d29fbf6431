/*
 * Assembles the message sent when publishing with a shared page template: a message header, a
 * footprint business header and a deal list of GrowthUpdateModelBusiness entries.
 */
package com.seldevex.runmedu.bean.message;

import com.seldevex.runmedu.bean.business.GrowthUpdateModelBusiness;
import com.seldevex.runmedu.bean.businessheader.FootprintBusinessHeader;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;

import java.util.List;

/**
 * 使用公共页面模板进行发布时
 */

public class GrowthUpdateModelMessage {
    private MessageHeader head;
    private FootprintBusinessHeader msgHead;
    /**
     * Null until setDeal runs; the setter keeps the caller's list, so changes the caller makes
     * afterwards are seen through getDeal.
     */
    private List<GrowthUpdateModelBusiness> deal;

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

    public List<GrowthUpdateModelBusiness> getDeal() {
        return deal;
    }

    public void setDeal(List<GrowthUpdateModelBusiness> deal) {
        this.deal = deal;
    }
}
