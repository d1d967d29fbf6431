/*
 * Assembles a login message from a message header, a login business header and a deal list of
 * TestData entries; setters store the given objects without copying.
 */
package com.seldevex.runmedu.bean.message;

import com.seldevex.runmedu.bean.business.TestData;
import com.seldevex.runmedu.bean.businessheader.EgBusinessHeader;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;

import java.util.List;

/**
 * 登录msg
 */

public class EgMessage {
    private List<TestData> deal;
    private MessageHeader head;
    private EgBusinessHeader msgHead;

    public EgBusinessHeader getMsgHead() {
        return msgHead;
    }

    public void setMsgHead(EgBusinessHeader msgHead) {
        this.msgHead = msgHead;
    }

    /**
     * Named getHeader/setHeader while the field is head, so getter-based mapping sees a property
     * called header.
     */
    public MessageHeader getHeader() {
        return head;
    }

    public void setHeader(MessageHeader head) {
        this.head = head;
    }

    public List<TestData> getDeal() {
        return deal;
    }

    public void setDeal(List<TestData> deal) {
        this.deal = deal;
    }
}
