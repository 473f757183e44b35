package com.syveno.android.core.common;

import android.util.Log;

/**
 * The app's log, tagged "IX". Callers test isDebuggable() before building long texts.
 */
public class IXLog {

    private static final String TAG = "IX";

    public static boolean isDebuggable() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
