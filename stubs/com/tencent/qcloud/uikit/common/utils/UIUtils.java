// Stand-in for Tencent TUIKit (the old IM chat UI kit; not served): small UI helpers.
package com.tencent.qcloud.uikit.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.qcloud.uikit.TUIKit;

public class UIUtils {
    /** A long toast on the main thread (needs TUIKit.init for the context). */
    public static void toastLongMessage(final String message) {
        final Context context = TUIKit.getAppContext();
        if (context == null) {
            return;
        }
        Runnable show = () -> Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
