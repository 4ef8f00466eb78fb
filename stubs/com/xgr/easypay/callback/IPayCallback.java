// Stand-in for the maker's com.xgr easypay library (WeChat/Alipay payment; not served). Billing:
// the stand-in never takes money, every payment answers failed().
package com.xgr.easypay.callback;

public interface IPayCallback {
    void success();

    void failed();

    void cancel();
}
