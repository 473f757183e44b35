package com.syveno.android.core.utils;

import android.content.Context;
import android.provider.Settings;

public class AppUitl {

    /** The device's Android id. */
    public static String getDeviceUniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
