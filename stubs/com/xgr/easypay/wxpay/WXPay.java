// Stand-in for the maker's com.xgr easypay library (WeChat payment; not served). Billing: there is
// no WeChat here, so every payment answers failed() on the main thread (the real library does the
// same when WeChat is missing or reports an unpaid order).
package com.xgr.easypay.wxpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xgr.easypay.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

public class WXPay implements IPayStrategy<WXPayInfoImpli> {

    private static WXPay instance;
    private final String appId;

    WXPay(String appId) {
        this.appId = appId;
    }

    public static synchronized WXPay getInstance(Activity activity, String appId) {
        if (instance == null || !String.valueOf(appId).equals(instance.appId)) {
            instance = new WXPay(String.valueOf(appId));
        }
        return instance;
    }

    @Override
    public void pay(Activity activity, WXPayInfoImpli payInfo, final IPayCallback payCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (payCallback != null) payCallback.failed();
            }
        });
    }
}
