/*
 * Formats the current time as text with SimpleDateFormat, in the device's default time zone and
 * locale.
 */
package com.sl.js.carrier.util;

import java.text.SimpleDateFormat;

public class DateUtil {
    /**
     * Twelve digits at second precision, year first; two calls in the same second give the same
     * string.
     */
    public static String formatNowCompact() {
        String currTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
        try {
            currTime = sdf.format(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return currTime;
    }

    public static String formatNow(String pattern) {
        String currTime = null;
        // A pattern SimpleDateFormat rejects throws here, outside the try. A failure while
        // formatting returns null.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            currTime = sdf.format(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return currTime;
    }
}
