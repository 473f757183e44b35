package com.syveno.android.core.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Stands in for the app's WeChat sign-in helper (WeChat SDK), a sign-in service not to be had
 * here: WeChat counts as not installed, so the screens show their "WeChat not installed" toast
 * and never start a WeChat sign-in.
 */
public class IXWXUtils {

    public static boolean isWeixinAvilible(Context context) {
        return false;
    }

    /** Would start the WeChat sign-in with the given state; unreachable while WeChat is absent. */
    public static void loginWeChat(Activity activity, String state) {
    }
}
