package com.syveno.android.core.utils;

import com.syveno.android.core.common.Constant;

public class IXGuestUtils {

    /**
     * True when the stored login is the shared visitor account.
     */
    public static boolean isGuest() {
        return Constant.VISITOR_EMAIL.equalsIgnoreCase(SharedPreferencesUtils.getInstance().getEmail());
    }
}
