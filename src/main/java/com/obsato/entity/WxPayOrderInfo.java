package com.obsato.entity;

/**
 * WeChat pay request fields made by the server for one order.
 */
public class WxPayOrderInfo {
    /** WeChat's fixed "package" value of an app payment */
    public static final String PACKAGE_VALUE = "Sign=WXPay";

    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
