package com.syveno.android.core.utils;

import android.app.Activity;

import com.syveno.android.core.common.Constant;

public class IXGuestUtils {

    /**
     * True when the stored login is the shared visitor account.
     */
    public static boolean isGuest() {
        return Constant.VISITOR_EMAIL.equalsIgnoreCase(SharedPreferencesUtils.getInstance().getEmail());
    }

    /**
     * True for the visitor account; then, with toLogin, the login screen opens for a real login.
     */
    public static boolean isGuest(Activity activity, boolean toLogin) {
        if (!isGuest()) {
            return false;
        }
        if (toLogin) {
            IXLinkUtils.linkToLogin(activity);
        }
        return true;
    }
}
