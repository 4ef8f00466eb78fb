package com.obsato.entity.response;

/**
 * Alipay order string made by the server for one order.
 */
public class AlipayData {
    private String res;

    public String getRes() {
        return res;
    }
}
