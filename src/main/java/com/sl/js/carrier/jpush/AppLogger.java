/*
 * Static wrappers that map info, debug, warn and error to Log.i, Log.d, Log.w and Log.e with the
 * given tag.
 */
package com.sl.js.carrier.jpush;

import android.util.Log;

/**
 * The push code's log, over android.util.Log.
 */
class AppLogger {
    static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
