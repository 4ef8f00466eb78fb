// Stand-in for the maker's com.xgr utils library (not served): real Toasts.
package com.xgr.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void showLongToast(Context context, int resId) {
        if (context == null) return;
        show(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showShortToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    private static void show(Context context, String msg, int duration) {
        // A screen may already be gone when a late network answer asks for a toast.
        if (context == null) return;
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }
}
