/*
 * Carries the growth-theme identifier sent back by a shared save page; its single field is null
 * until set.
 */
package com.seldevex.runmedu.bean.business.respond.common;

/**
 * 成长记录保存共用页面返回交易码
 */

public class GrowthSaveDataPublicReturnBusiness {
    private String contentid; // 成长主题标识

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getContentid() {
        return contentid;
    }
}
