// Stand-in for OPPO / Heytap push (com.heytap.msp.push.HeytapPushManager; not served): nothing to set up here.
package com.heytap.msp.push;

import android.content.Context;

public class HeytapPushManager {
    public static void init(Context context, boolean debug) {
    }
}
