/*
 * Static wrappers over Umeng analytics. init turns logging off and encryption on, sets automatic
 * page collection, and then initializes the SDK with the given channel. The other methods pass
 * lifecycle, page, event and account sign-in and sign-off calls to MobclickAgent unchanged. The
 * PROVIDER constants are source labels for the two-argument onProfileSignIn.
 */
package com.obsato.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UmengManager {
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String UMENG_PUSH_SECRET = "";

    public static final String PROVIDER_WECHAT = "WECHAT";
    public static final String PROVIDER_PHONE = "PHONE";

    public static void init(Context context, String channel) {
        UMConfigure.setLogEnabled(false);
        UMConfigure.setEncryptEnabled(true);

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        // App Key，通道名称，设备类型，推送密钥
        UMConfigure.init(context, UMENG_APP_KEY, channel, UMConfigure.DEVICE_TYPE_PHONE, UMENG_PUSH_SECRET);
    }

    /**
     * Call this from the activity's onResume, paired with onPause below.
     */
    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * Pair each page start with an end for the same page name.
     */
    public static void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    public static void onEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    public static void onEvent(Context context, String event, String label) {
        MobclickAgent.onEvent(context, event, label);
    }

    /**
     * 提供账号ID
     */
    public static void onProfileSignIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    /**
     * 用户登录，provider：用户来源标识，ID：用户标识
     */
    public static void onProfileSignIn(String provider, String ID) {
        MobclickAgent.onProfileSignIn(provider, ID);
    }

    /**
     * Ends the account association set by onProfileSignIn.
     */
    public static void onProfileSignOff() {
        MobclickAgent.onProfileSignOff();
    }
}
