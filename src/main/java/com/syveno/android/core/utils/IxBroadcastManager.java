/*
 * Static wrappers over the process-wide LocalBroadcastManager: a receiver gets only intents whose
 * action matches the filter it was registered with, and must be unregistered with the same object.
 */
package com.syveno.android.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * In-app notices: a local broadcast that only the receivers registered here get.
 */
public class IxBroadcastManager {

    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * Delivery is queued for the main thread, not run inside this call, and the boolean that
     * sendBroadcast returns is dropped.
     */
    public static void send(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
