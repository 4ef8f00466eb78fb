// Stand-in for Tencent Bugly (crash reporting and upgrade service): the served SDK uploads to
// Tencent's servers as soon as it starts, which cannot be reached here. This keeps the app's
// calls and logs them; nothing leaves the machine.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public class Bugly {
    static String appId;
    static String channel;

    public static void setAppChannel(Context context, String appChannel) {
        channel = appChannel;
    }

    public static void init(Context context, String id, boolean debug) {
        appId = id;
        Log.i("Bugly", "init " + id + " channel " + channel + " debug " + debug);
    }
}
