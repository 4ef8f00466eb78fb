// Stand-in for Huawei push (com.huawei.hms.push.HmsMessaging; not served, needs HMS Core):
// turning push on succeeds at once.
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

public class HmsMessaging {
    private static HmsMessaging instance;

    public static synchronized HmsMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new HmsMessaging();
        }
        return instance;
    }

    public Task<Void> turnOnPush() {
        return new Task<>(null, null);
    }
}
