package com.syveno.android.core.common;

/**
 * Login state shared across the app.
 */
public class UserLoginInfo {

    /** True while the login screen is in front. */
    public static boolean isLoginPageDisplaying = false;
}
