// Stand-in for the maker's com.xgr easypay library (WeChat/Alipay payment; not served). Billing:
// the stand-in never takes money, every payment answers failed().
package com.xgr.easypay;

import android.app.Activity;

import com.xgr.easypay.callback.IPayCallback;

/** One way to pay (Alipay, WeChat) for order info of type T. */
public interface IPayStrategy<T> {
    void pay(Activity activity, T payInfo, IPayCallback payCallback);
}
