/*
 * Assembles a home-page request from a message header, the shared request header with user, school
 * and paging values, and a deal list of GrowthHomePartySaveDataRequestBusiness items; the init
 * reply message reuses that item type.
 */
package com.seldevex.runmedu.bean.message;

import com.seldevex.runmedu.bean.business.GrowthHomePartySaveDataRequestBusiness;
import com.seldevex.runmedu.bean.businessheader.request.common.PublicRequestBusinessHeader;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;

import java.util.List;

/**
 * 首页交易码请求
 */

public class GrowthHomePartySaveDataRequestMessage {
    private PublicRequestBusinessHeader msgHead;
    private MessageHeader head;
    private List<GrowthHomePartySaveDataRequestBusiness> deal;

    public List<GrowthHomePartySaveDataRequestBusiness> getDeal() {
        return deal;
    }

    public void setDeal(List<GrowthHomePartySaveDataRequestBusiness> deal) {
        this.deal = deal;
    }

    public PublicRequestBusinessHeader getMsgHead() {
        return msgHead;
    }

    public void setMsgHead(PublicRequestBusinessHeader msgHead) {
        this.msgHead = msgHead;
    }

    /**
     * Exposed as getHeader/setHeader over the field head, so getter-based mapping names it header;
     * setters keep references without copying.
     */
    public MessageHeader getHeader() {
        return head;
    }

    public void setHeader(MessageHeader head) {
        this.head = head;
    }
}
