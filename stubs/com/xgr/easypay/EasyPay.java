// Stand-in for the maker's com.xgr easypay library (WeChat/Alipay payment; not served). Billing:
// the stand-in never takes money, every payment answers failed().
package com.xgr.easypay;

import android.app.Activity;

import com.xgr.easypay.callback.IPayCallback;

public class EasyPay {

    public static <T> void pay(IPayStrategy<T> payWay, Activity activity, T payInfo, IPayCallback callback) {
        payWay.pay(activity, payInfo, callback);
    }
}
