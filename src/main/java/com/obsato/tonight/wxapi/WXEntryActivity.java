/*
 * Empty subclass of the Umeng WeChat callback activity that inherits all its behavior.
 */
package com.obsato.tonight.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity
        extends WXCallbackActivity {

}
