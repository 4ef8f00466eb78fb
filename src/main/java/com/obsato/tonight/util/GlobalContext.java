package com.obsato.tonight.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.obsato.tonight.BuildConfig;
import com.obsato.tonight.XBApplication;

/**
 * Static holder of the application, set by XBApplication.initApplication (main process only).
 * The getters read through it, so they must not be used before that.
 */
public class GlobalContext {
    public static XBApplication context;

    public static Context getAppContext() {
        return context;
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public static Resources getResources() {
        return context.getResources();
    }

    public static PackageManager getPackageManager() {
        return context.getPackageManager();
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    public static ApplicationInfo getApplicationInfo() {
        return context.getApplicationInfo();
    }
}
