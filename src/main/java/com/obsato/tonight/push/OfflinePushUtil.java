/*
 * Registers the device with the offline push service of whichever phone maker the brand checks
 * detect, and forwards the resulting token to ThirdPushTokenMgr for TIM. setupTIMPush does the
 * per-brand registration. initVivoOfflinePush turns vivo push on and, when that succeeds, stores
 * and forwards the vivo registration id. saveTokenToTIM marks the user as logged in and asks the
 * manager to send its stored token. ThirdPushTokenMgr is the shared state, and setPushTokenToTIM
 * is called both when a token arrives and after login.
 */
package com.obsato.tonight.push;

import android.app.Application;
import android.util.Log;

import com.obsato.tonight.XBApplication;
import com.obsato.tonight.push.thirdpush.ThirdPushTokenMgr;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.push.HmsMessaging;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.utils.IMFunc;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

public class OfflinePushUtil {

    /**
     * Each brand check runs on its own, so a device that matches more than one check registers
     * with each matching SDK. Every SDK is given the application context.
     */
    public static void setupTIMPush(Application context){
        if (IMFunc.isBrandXiaoMi()) { // 小米离线推送
            MiPushClient.registerPush(context.getApplicationContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }

        if (IMFunc.isBrandHuawei()) {
            // turnOnPush completes asynchronously, and its listener only logs the outcome without
            // storing any token.
            HmsMessaging.getInstance(context.getApplicationContext())
                    .turnOnPush()
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                Log.i("whz","huawei turnOnPush Complete");
                            } else {
                                Log.e("whz","huawei turnOnPush failed: ret=" + task.getException().getMessage());
                            }
                        }
                    });
        }
        if (MzSystemUtils.isBrandMeizu(context.getApplicationContext())) {
            PushManager.register(context.getApplicationContext(), "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
        }
        if (IMFunc.isBrandVivo()){//vivo离线
            PushClient.getInstance(context.getApplicationContext()).initialize();
        }
        if (IMFunc.isBrandOppo()) {//Oppo离线
            PushClient.getInstance(context.getApplicationContext()).initialize();
        }
    }

    /**
     * Takes its context from the app singleton rather than a parameter, and does nothing on
     * devices that are not vivo.
     */
    public static void initVivoOfflinePush() {
        if (IMFunc.isBrandVivo()){//vivo离线
            PushClient.getInstance(XBApplication.getInstance().getApplicationContext()).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    // State 0 counts as success. The registration id is then read back from the
                    // client, saved in the manager and forwarded. Any other state is only logged,
                    // and no token is sent.
                    if (state == 0) {
                        String regid = PushClient.getInstance(XBApplication.getInstance().getApplicationContext()).getRegId();
                        Logger.i("vivopush", "open vivo push success regId = " + regid);
                        ThirdPushTokenMgr.getInstance().setThirdPushToken(regid);
                        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                    } else {
                        Logger.i("vivopush", "open vivo push fail state = " + state);
                    }
                }

            });
        }
    }

    public static void saveTokenToTIM() {
        // The login flag is set before forwarding, so the manager already sees the logged-in state
        // when it sends the token.
        ThirdPushTokenMgr.getInstance().setIsLogin(true);
        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
    }
}
