// Stand-in for Umeng's WeChat result activity (com.umeng.socialize.weixin.view.WXCallbackActivity;
// share-wx not served). On a phone the WeChat client opens it to hand back a result; here nothing
// does, so when it is opened it just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
