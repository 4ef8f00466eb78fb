/*
 * Handles Xiaomi push callbacks. Tapping a notification whose extras contain "ext" relaunches the
 * app through SplashActivity and passes that value along. A registration result updates the stored
 * id and hands it to ThirdPushTokenMgr for TIM. Pass-through and arrival callbacks are ignored.
 */
package com.obsato.tonight.push.thirdpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obsato.tonight.XBApplication;
import com.obsato.tonight.ui.activity.SplashActivity;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XiaomiMsgReceiver extends com.xiaomi.mipush.sdk.PushMessageReceiver {

    /**
     * Last id from a successful register command. It stays null until one succeeds and is kept
     * through later failed results.
     */
    private String mRegId;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        String ext = message.getExtra().get("ext");
        // TextUtils.isEmpty covers both a missing key, which gives null, and an empty value.
        if (TextUtils.isEmpty(ext)) {
            return;
        }
        Intent intent = new Intent(XBApplication.instance(), SplashActivity.class);
        intent.putExtra("ext", ext);
        // Needed because the activity is started from the application context, which has no
        // activity task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        XBApplication.instance().startActivity(intent);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {

    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onCommandResult(context, miPushCommandMessage);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first command argument, or null when there are no arguments.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }


        // Runs for every result, including failures and other commands, so the previous mRegId,
        // possibly null, is forwarded again.
        ThirdPushTokenMgr.getInstance().setThirdPushToken(mRegId);
        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();

    }
}
