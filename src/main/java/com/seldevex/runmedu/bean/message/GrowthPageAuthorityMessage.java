/*
 * Assembles a message about permissions to operate on growth-record pages from a message header, a
 * footprint business header and a deal list of GrowthPageAuthorityBusiness entries.
 */
package com.seldevex.runmedu.bean.message;

import com.seldevex.runmedu.bean.business.GrowthPageAuthorityBusiness;
import com.seldevex.runmedu.bean.businessheader.FootprintBusinessHeader;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;

import java.util.List;

/**
 * 操作成长记录页面的权限
 */

public class GrowthPageAuthorityMessage {
    private MessageHeader head;
    private FootprintBusinessHeader msgHead;
    /**
     * Null until setDeal runs; the setter stores the caller's list itself, so later changes to
     * that list show through getDeal.
     */
    private List<GrowthPageAuthorityBusiness> deal;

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

    public List<GrowthPageAuthorityBusiness> getDeal() {
        return deal;
    }

    public void setDeal(List<GrowthPageAuthorityBusiness> deal) {
        this.deal = deal;
    }
}
