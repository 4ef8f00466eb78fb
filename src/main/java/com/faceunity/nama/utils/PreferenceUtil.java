/*
 * Wraps the app's default SharedPreferences with int and string readers and writers that tolerate
 * bad input: a null context or empty key is rejected up front, and any exception is caught.
 * Writers return false on rejection or exception and true otherwise. Readers fall back to the
 * caller's default, except getString, which falls back to null. The class also holds shared key
 * and value constants.
 */
package com.faceunity.nama.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * @Description SharedPreferences 读写工具
 */

public class PreferenceUtil {

    public static final String KEY_UER_INFO = "user_info";
    public static final String KEY_PRIVACY_AGREE = "privacy_agree";

    public static final String KEY_FACEUNITY_IS_ON = "faceunity_is_on";
    public static final String VALUE_ON = "on";
    public static final String VALUE_OFF = "off";

    public static final int VALUE_INT_DEFAULT = 0x00000000;
    public static final int VALUE_INT_AGREE = 0x00000001;


    public static boolean persistInt(Context context, String key, int value) {
        if (context == null || TextUtils.isEmpty(key)) {
            return false;
        }
        final SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        try {
            // commit writes synchronously, but its own boolean result is ignored, so true means
            // only that no exception was thrown.
            preferences.edit().putInt(key, value).commit();
            return true;
        } catch (final Exception e) {
            return false;
        }
    }

    /**
     * 根据Key取数据
     */
    public static int getInt(Context context, String key, int def) {
        if (context == null || TextUtils.isEmpty(key)) {
            return def;
        }
        final SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        try {
            // getInt throws ClassCastException when the key holds a non-int value, such as a
            // string written by persistString; that case also yields def.
            return preferences.getInt(key, def);
        } catch (final Exception e) {
            return def;
        }
    }

    public static boolean persistString(Context context, String key, String value) {
        if (context == null || TextUtils.isEmpty(key)) {
            return false;
        }
        final SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        try {
            // apply queues the disk write asynchronously, unlike the commit in persistInt, though
            // readers see the new value in memory at once.
            preferences.edit().putString(key, value).apply();
            return true;
        } catch (final Exception e) {
            return false;
        }
    }


    public static String getString(Context context, String key, String def) {
        if (context == null || TextUtils.isEmpty(key)) {
            // Unlike getInt, the rejection and exception paths return null rather than def, so
            // callers must check for null even when they pass a non-null default.
            return null;
        }
        final SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        try {
            return preferences.getString(key, def);
        } catch (final Exception e) {
            return null;
        }
    }
}
