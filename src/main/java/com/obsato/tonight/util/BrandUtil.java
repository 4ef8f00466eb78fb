package com.obsato.tonight.util;

import android.os.Build;

public class BrandUtil {

    /**
     * True on Xiaomi / Redmi devices, by brand or manufacturer.
     */
    public static boolean isBrandXiaoMi() {
        return "xiaomi".equalsIgnoreCase(Build.BRAND)
                || "redmi".equalsIgnoreCase(Build.BRAND)
                || "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
