/*
 * Formats Unix timestamps as fixed China-time text.
 */
package com.syveno.android.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class IXTimeUtil {

    /**
     * Epoch seconds as "yyyy-MM-dd HH:mm:ss" in GMT+8.
     */
    public static String string2GTM8zone(long seconds) {
        // A fresh formatter is made on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // Seconds become milliseconds here, so 0 gives "1970-01-01 08:00:00".
        return format.format(new Date(seconds * 1000));
    }
}
