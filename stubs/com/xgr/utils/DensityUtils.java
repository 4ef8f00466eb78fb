// Stand-in for the maker's com.xgr utils library (not served): dp/sp conversions.
package com.xgr.utils;

import android.content.Context;

public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** dp value converted to pixels through the font scale (used for translation distances). */
    public static int dp2sp(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (dpValue * scale + 0.5f);
    }
}
