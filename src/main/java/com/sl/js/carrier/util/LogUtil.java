/*
 * Log wrapper that writes at Android INFO priority when its static level allows. The level is
 * fixed at 7, so both info methods always log, by default under the tag tag_kang.
 */
package com.sl.js.carrier.util;

import android.util.Log;

public class LogUtil {
    private static String tag = "tag_kang";
    private static int level = 7;
    private static final Object setlock = new Object();

    // 日志级别不低于 INFO(3) 时输出
    public static void info(final String msg) {
        if (level >= 3) {
            info(tag, msg);
        }
    }

    /**
     * Checks the level again, so a direct call with its own tag follows the same threshold.
     */
    public static void info(final String tag, final String msg) {
        if (level >= 3) {
            Log.i(tag, msg);
        }
    }
}
