/*
 * Groups five string fields for a login message header, with plain accessors and no checks;
 * EgMessage holds one of these as its msgHead.
 */
package com.seldevex.runmedu.bean.businessheader;

/**
 * 登录头
 */

public class EgBusinessHeader {
    private String txbrno;
    private String txno;
    private String tel;
    private String chk;
    /**
     * The underscore carries into the accessor names getAut_tel and setAut_tel, so bean mapping
     * sees the property as aut_tel.
     */
    private String aut_tel;

    public String getTxbrno() {
        return txbrno;
    }

    public void setTxbrno(String txbrno) {
        this.txbrno = txbrno;
    }

    public String getTxno() {
        return txno;
    }

    public void setTxno(String txno) {
        this.txno = txno;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getChk() {
        return chk;
    }

    public void setChk(String chk) {
        this.chk = chk;
    }

    public String getAut_tel() {
        return aut_tel;
    }

    public void setAut_tel(String aut_tel) {
        this.aut_tel = aut_tel;
    }
}
