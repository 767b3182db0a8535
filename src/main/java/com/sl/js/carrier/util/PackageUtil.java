/*
 * Both lookups scan the running app processes from ActivityManager, with a null process list
 * treated as empty. Each one compares process names and importance against the foreground level.
 */
package com.sl.js.carrier.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Which package is in front, from the running processes' importance.
 */
public class PackageUtil {
    public static String getTopPackage(Context context) {
        for (ActivityManager.RunningAppProcessInfo info : processes(context)) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return info.processName;
            }
        }
        // If no process is at foreground importance, the app's own package name is returned
        // instead of null.
        return context.getPackageName();
    }

    public static boolean isForeground(Context context, String packageName) {
        for (ActivityManager.RunningAppProcessInfo info : processes(context)) {
            if (info.processName.equals(packageName)) {
                // Only the first process with a matching name decides the answer. A match that is
                // not in the foreground gives false without checking later entries.
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    private static List<ActivityManager.RunningAppProcessInfo> processes(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        return list == null ? new java.util.ArrayList<ActivityManager.RunningAppProcessInfo>() : list;
    }
}
