// Stand-in for Tencent Bugly's crash reporter (see com.tencent.bugly.Bugly): caught exceptions
// are written to the log instead of being uploaded.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class CrashReport {
    private static String userId;

    public static void setUserId(String id) {
        userId = id;
    }

    public static void postCatchedException(Throwable e) {
        Log.w("CrashReport", "caught exception of user " + userId, e);
    }
}
