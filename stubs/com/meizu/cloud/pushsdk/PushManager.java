// Stand-in for Meizu push (com.meizu.cloud.pushsdk.PushManager; not served, needs Flyme's push
// service). The app has no Meizu receiver to hear a result, so there is nothing to do here.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
    }
}
