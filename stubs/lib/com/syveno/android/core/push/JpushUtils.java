package com.syveno.android.core.push;

import android.app.Activity;

/**
 * Stands in for the app's push-notification helper (JPush), a messaging service not to be had
 * here: no notification ever arrives, so none is pending and checkAndJump opens no screen.
 */
public class JpushUtils {

    /** Opens the screen of a pending notification; there never is one here. */
    public static void checkAndJump(Activity activity) {
    }
}
