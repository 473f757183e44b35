/*
 * Reads facts about the device and the installed app from Android's settings and package manager.
 * Each method is a stateless static lookup that works from any Context.
 */
package com.syveno.android.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

public class AppUitl {

    /** The device's Android id. */
    public static String getDeviceUniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The app's versionName, "" when unknown. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The manifest's application meta-data value under key (e.g. the channel), or null. */
    public static String getAppMetaData(Context context, String key) {
        try {
            // GET_META_DATA is required here, because without it the returned ApplicationInfo
            // carries no metaData Bundle.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // A manifest value that Android stores as a number rather than a string also comes
            // back as null here.
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
