// Stand-in for the maker's com.xgr video library (not served): dp to pixels.
package com.xgr.video;

import android.content.Context;

public class DensityUtil {

    public static int dp2px(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
