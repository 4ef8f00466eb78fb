/*
 * Static helpers around the Umeng share SDK that initialize it with the app key, register WeChat
 * credentials, start a WeChat login and check whether WeChat is installed. The nested abstract
 * listener turns the WeChat login result map into a WechatAuthData and passes it to a simpler
 * abstract onComplete. Its start, error and cancel callbacks do nothing.
 */
package com.obsato.umeng;

import android.app.Activity;
import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UmengExt {
    public static final String APPKEY = "YOUR_UMENG_APP_KEY";
    public static final String APPKEY_WECHAT = "YOUR_WECHAT_APP_ID";
    public static final String APPSECRET_WECHAT = "YOUR_WECHAT_APP_SECRET";

    public static void initWithAppKey(Context context) {
        UMShareAPI.init(context, APPKEY);
        // Also initializes the common SDK with the fixed channel name umeng and the phone device
        // type.
        UMConfigure.init(context, APPKEY, "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public static void setupWechat(String weiXinAppId, String weiXinAppKey) {
        PlatformConfig.setWeixin(weiXinAppId, weiXinAppKey);
    }

    public static void loginWechat(Activity activity, UMAuthListener authListener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener);
    }

    public static boolean isWechatInstall(Activity activity) {
        return UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN);
    }

    public static abstract class SimpleUMAuthListener
            implements UMAuthListener {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Only WEIXIN results are converted, and a result from any other platform completes
            // without a callback.
            switch (share_media) {
                case WEIXIN:
                    String openid = map.get("openid");
                    // The union id is read from the uid key of the result map, and any missing key
                    // leaves that field null.
                    String unionid = map.get("uid");
                    String accessToken = map.get("accessToken");
                    String refreshToken = map.get("refreshToken");

                    WechatAuthData data = new WechatAuthData(openid, unionid, accessToken, refreshToken, "");
                    onComplete(share_media, data);
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }

        public abstract void onComplete(SHARE_MEDIA share_media, WechatAuthData data);
    }
}
