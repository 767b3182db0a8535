/*
 * Returns an empty string for null or empty input, and the value itself otherwise.
 */
package com.sl.js.carrier.util;

import android.text.TextUtils;

public class StringUtil {
    public static String nullToEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
