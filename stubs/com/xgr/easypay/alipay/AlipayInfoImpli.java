// Stand-in for the maker's com.xgr easypay library (Alipay payment; not served).
package com.xgr.easypay.alipay;

public class AlipayInfoImpli {
    private String orderInfo;

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
