package com.obsato.tonight.push.thirdpush;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;

/**
 * Keeps the vendor push token and hands it to the IM SDK once both the token is known and the IM
 * login is done (whichever comes last calls setPushTokenToTIM).
 */
public class ThirdPushTokenMgr {
    private static final String TAG = "ThirdPushTokenMgr";

    private String thirdPushToken;
    private boolean isLogin;

    private ThirdPushTokenMgr() {
    }

    private static class Holder {
        private static final ThirdPushTokenMgr INSTANCE = new ThirdPushTokenMgr();
    }

    public static ThirdPushTokenMgr getInstance() {
        return Holder.INSTANCE;
    }

    public void setThirdPushToken(String token) {
        this.thirdPushToken = token;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    /** Does nothing until the user is logged in to IM and a token is known. */
    public void setPushTokenToTIM() {
        if (!isLogin || TextUtils.isEmpty(thirdPushToken)) {
            Log.i(TAG, "setPushTokenToTIM skipped: login=" + isLogin + ", token=" + thirdPushToken);
            return;
        }
        TIMManager.getInstance().setOfflinePushToken(new TIMOfflinePushToken(0, thirdPushToken), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.w(TAG, "setOfflinePushToken failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "setOfflinePushToken ok");
            }
        });
    }
}
