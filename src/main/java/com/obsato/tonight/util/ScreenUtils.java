package com.obsato.tonight.util;

import android.content.Context;

public class ScreenUtils {

    /**
     * Height of the system status bar in px, from the framework dimen status_bar_height; 0 if the
     * platform has none.
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        return 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
