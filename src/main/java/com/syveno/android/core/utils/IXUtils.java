/*
 * Wraps an action and its optional extras in an Intent and hands it to IxBroadcastManager, so only
 * receivers registered there, in this process, receive it.
 */
package com.syveno.android.core.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class IXUtils {

    /**
     * Sends the notice {@code action} (an IXNotification value) to the screens.
     */
    public static void notifyUI(Context context, String action) {
        notifyUI(context, action, null);
    }

    public static void notifyUI(Context context, String action, Bundle bundle) {
        Intent intent = new Intent(action);
        // A null bundle sends the bare action with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        IxBroadcastManager.send(context, intent);
    }
}
