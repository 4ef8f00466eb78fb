// Stand-in for the maker's com.xgr easypay library (Alipay payment; not served). Billing: there is
// no Alipay here, so every payment answers failed() on the main thread, as the real library does
// when the Alipay SDK reports an unpaid order.
package com.xgr.easypay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xgr.easypay.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

public class AliPay implements IPayStrategy<AlipayInfoImpli> {

    @Override
    public void pay(Activity activity, AlipayInfoImpli payInfo, final IPayCallback payCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (payCallback != null) payCallback.failed();
            }
        });
    }
}
