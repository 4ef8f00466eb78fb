// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk.MiPushClient; not served, needs Xiaomi's push
// service). registerPush answers at once with a successful "register" command whose argument is a
// token made from this device ("xiaomi-" + ANDROID_ID, else the package name), sent as a broadcast
// to the app's own PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.Collections;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_COMMAND = "mipush_command";
    static final String EXTRA_MESSAGE = "mipush_payload";

    public static void registerPush(Context context, String appId, String appKey) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String token = "xiaomi-" + (id != null && !id.isEmpty() ? id : context.getPackageName());
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_COMMAND, new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(token), 0L));
        context.sendBroadcast(intent);
    }
}
