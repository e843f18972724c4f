/*
 * Holds the fields of a WeChat pay order, each kept as a string and returned unchanged. The JSON
 * keys must match these field names exactly; a key that doesn't match leaves its field null after
 * parsing, and that null then reaches the PayReq.
 */
package com.android.chargingstation.bean;

/**
 * A WeChat pay order: the fields the app hands on in a PayReq.
 */
public class WXPayBean extends RootBean {

    private String wxAppId;

    private String wxPartnerId;

    private String wxPrepayId;

    private String wxPackage;

    private String wxNonceStr;

    private String wxTimeStamp;

    private String wxPaySign;

    public String getWxAppId() {
        return wxAppId;
    }

    public String getWxPartnerId() {
        return wxPartnerId;
    }

    public String getWxPrepayId() {
        return wxPrepayId;
    }

    public String getWxPackage() {
        return wxPackage;
    }

    public String getWxNonceStr() {
        return wxNonceStr;
    }

    public String getWxTimeStamp() {
        return wxTimeStamp;
    }

    public String getWxPaySign() {
        return wxPaySign;
    }
}
