/*
 * Reads device and app build details and builds a custom user-agent string from them.
 * getVersionName and getVersionCode both go through getPackageInfo, which returns null on any
 * lookup failure, and then fall back to fixed defaults. getWemiUserAgent combines those values
 * with the channel from ChannelUtil and the system http.agent property.
 */
package com.obsato.tonight.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.obsato.tonight.XBApplication;

public class AppVersionUtil {

    private AppVersionUtil() {

    }

    /**
     * 获取手机系统版本号
     * @return
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取手机型号
     * @return
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 获取版本名字
     * @return
     */
    public static String getVersionName(Context context) {
        // getPackageInfo runs twice, once for the null check and once for the value; null yields
        // "1.1.00", and getVersionCode below likewise yields 1.
        return getPackageInfo(context) == null ? "1.1.00" : getPackageInfo(context).versionName;
    }

    /**
     * 获取版本号
     * @return
     */
    public static int getVersionCode(Context context) {
        return getPackageInfo(context) == null ? 1 : getPackageInfo(context).versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        // Every exception is printed and swallowed, so callers must read null as "unknown".
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return pi;
    }

    public static String getMetaData(String name) {
        try {
            ApplicationInfo appInfo = XBApplication.getInstance().getPackageManager()
                    .getApplicationInfo(XBApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            String strData = "";
            if (appInfo != null) {
                // A manifest without meta-data leaves metaData null, and the Throwable catch turns
                // that into ""; a missing key gives null from getString.
                strData = appInfo.metaData.getString(name);
            }
            return strData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable t){

        }

        return "";
    }

    public static String getUserAgent(){
        return System.getProperty("http.agent");
    }

    public static String getWemiUserAgent() {

        String versionName = AppVersionUtil.getVersionName(XBApplication.getInstance());
        int versionCode = AppVersionUtil.getVersionCode(GlobalContext.getAppContext());
        String channelId = ChannelUtil.getChannel();
        String systemVersion = AppVersionUtil.getSystemVersion();
        String SystemModel = AppVersionUtil.getSystemModel();
        String userAgent = AppVersionUtil.getUserAgent();

        // Keeps http.agent from its first "(" onward, e.g. "together/2.0 Android/20/tonight
        // (Linux; ...)"; without "(" indexOf returns -1 and substring throws.
        return "together/" + versionName + " Android/" + versionCode + "/" + channelId + " "+ userAgent.substring(userAgent.indexOf("("));
    }
}
