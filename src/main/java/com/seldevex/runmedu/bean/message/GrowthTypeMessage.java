/*
 * Assembles the message used when publishing a growth record to fetch its categories, the theme
 * list: a message header, a footprint business header and a deal list of GrowthTypeBusiness
 * entries.
 */
package com.seldevex.runmedu.bean.message;

import com.seldevex.runmedu.bean.business.GrowthTypeBusiness;
import com.seldevex.runmedu.bean.businessheader.FootprintBusinessHeader;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;

import java.util.List;

/**
 * 发布成长记录时 获取成长记录类别（主题列表）
 */

public class GrowthTypeMessage {
    private MessageHeader head;
    private FootprintBusinessHeader msgHead;
    private List<GrowthTypeBusiness> deal;

    /**
     * getHead/setHead match the field name, so mapping by field or by getter both use head.
     */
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

    public List<GrowthTypeBusiness> getDeal() {
        return deal;
    }

    public void setDeal(List<GrowthTypeBusiness> deal) {
        this.deal = deal;
    }

}
