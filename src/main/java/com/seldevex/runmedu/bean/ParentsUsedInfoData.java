package com.seldevex.runmedu.bean;

/**
 * 家长的登录使用信息(ConversationAction.getParentsUsedInfo的应答)
 */
public class ParentsUsedInfoData {
}
