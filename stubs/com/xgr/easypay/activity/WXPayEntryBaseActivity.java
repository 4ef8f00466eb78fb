// Stand-in for the maker's com.xgr easypay library (WeChat payment; not served): the screen WeChat
// opens with a pay result. Without WeChat there is never a result to read, so it only closes.
package com.xgr.easypay.activity;

import android.app.Activity;
import android.os.Bundle;

public abstract class WXPayEntryBaseActivity extends Activity {

    public abstract String getWXAppId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
