/*
 * Subclass of the easypay WeChat pay entry base activity that supplies the WeChat app id through
 * getWXAppId.
 */
package com.obsato.tonight.wxapi;

import com.xgr.easypay.activity.WXPayEntryBaseActivity;

public class WXPayEntryActivity
        extends WXPayEntryBaseActivity {
    @Override
    public String getWXAppId() {
        return "YOUR_WECHAT_APP_ID";
    }
}
