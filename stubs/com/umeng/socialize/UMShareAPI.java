// Stand-in for Umeng share's WeChat sign-in (com.umeng.socialize.UMShareAPI; share-core / share-wx
// not served, and there is no WeChat client here). WeChat counts as installed, and getPlatformInfo
// answers with a local WeChat account made from this device's id (ANDROID_ID, else an id kept in
// this app's preferences), so the app's own WeChat login with its backend runs. Callbacks are
// posted on the main thread: onStart, then onComplete.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static UMShareAPI instance;
    private Context context;

    public static void init(Context context, String appKey) {
        get(context);
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.onStart(platform));
        if (platform != SHARE_MEDIA.WEIXIN) {
            main.post(() -> listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                    new IllegalArgumentException("sign-in is only offered for WEIXIN")));
            return;
        }
        String device = deviceId();
        final Map<String, String> data = new HashMap<>();
        data.put("openid", "wx_openid_" + device);
        data.put("uid", "wx_union_" + device);
        data.put("unionid", "wx_union_" + device);
        data.put("accessToken", "wx_access_" + device);
        data.put("refreshToken", "wx_refresh_" + device);
        data.put("expiration", "7200");
        data.put("name", "微信用户" + device.substring(0, Math.min(4, device.length())));
        data.put("iconurl", "");
        data.put("gender", "");
        main.post(() -> listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data));
    }

    private String deviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && !id.isEmpty()) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("umeng_socialize_standin", Context.MODE_PRIVATE);
        id = prefs.getString("device", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            prefs.edit().putString("device", id).apply();
        }
        return id;
    }
}
