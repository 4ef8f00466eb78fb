package com.xgr.easypay.wxpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xgr.easypay.callback.IPayCallback;

/** Test-only WeChat pay that answers paid, after the test's notify has run. */
public class PaidWXPay extends WXPay {
    private final Runnable notify;

    public PaidWXPay(String appId, Runnable notify) {
        super(appId);
        this.notify = notify;
    }

    @Override
    public void pay(Activity activity, WXPayInfoImpli payInfo, IPayCallback payCallback) {
        notify.run();
        new Handler(Looper.getMainLooper()).post(payCallback::success);
    }
}
