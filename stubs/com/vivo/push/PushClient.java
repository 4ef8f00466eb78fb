// Stand-in for vivo push (com.vivo.push.PushClient; not served, needs vivo's push service).
// turnOnPush succeeds at once (state 0, on the main thread); the reg id is a token made from this
// device ("vivo-" + ANDROID_ID, else the package name) and exists once push is on.
package com.vivo.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

public class PushClient {
    private static PushClient instance;
    private Context context;
    private boolean initialized;
    private String regId;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void initialize() {
        initialized = true;
    }

    public void turnOnPush(final IPushActionListener listener) {
        if (initialized) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            regId = "vivo-" + (id != null && !id.isEmpty() ? id : context.getPackageName());
        }
        final int state = initialized ? 0 : 101;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onStateChanged(state));
        }
    }

    public String getRegId() {
        return regId;
    }
}
