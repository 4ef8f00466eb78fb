/*
 * Looks through the running-process list from ActivityManager for a process with foreground
 * importance that belongs to this package. If the service or the list is unavailable, the app
 * counts as in the background.
 */
package com.obsato.tonight.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtil {

    /**
     * True unless one of this app's processes is running with foreground importance, i.e. the
     * user is not looking at the app.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                continue;
            }
            // A process belongs to this app when its name equals the package name; otherwise its
            // pkgList is checked.
            if (packageName.equals(process.processName)) {
                return false;
            }
            if (process.pkgList != null) {
                for (String pkg : process.pkgList) {
                    if (packageName.equals(pkg)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
