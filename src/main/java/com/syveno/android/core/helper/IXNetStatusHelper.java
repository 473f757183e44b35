/*
 * Watches trade and quote connection broadcasts and forwards the connection state to a callback.
 * setListener builds a receiver, registers it through IxBroadcastManager and keeps it in a field
 * so removeListener can unregister it for the same activity. The receiver ignores which action
 * arrived and instead reads the current state from IXTCPManager on every broadcast.
 */
package com.syveno.android.core.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

import com.syveno.android.core.common.NetStatus;
import com.syveno.android.core.net.ixtcp.IXTCPManager;
import com.syveno.android.core.utils.IxBroadcastManager;
import com.syveno.android.module.index.MainFragment;

public class IXNetStatusHelper {

    private BroadcastReceiver netStatusBroadCastReceiver;

    /**
     * Each call creates a new receiver and overwrites the field, so removeListener unregisters
     * only the receiver from the most recent call.
     */
    public void setListener(Activity activity, final OnNetChangedListener onNetChangedListener) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NetStatus.TRADE_RE_CONNECTING);
        intentFilter.addAction(NetStatus.TRADE_SUCCESS);
        intentFilter.addAction(NetStatus.TRADE_FAILURE);
        intentFilter.addAction(NetStatus.TRADE_CONNECTING);
        intentFilter.addAction(NetStatus.HQ_CONNECTING);
        intentFilter.addAction(NetStatus.HQ_FAILURE);
        intentFilter.addAction(NetStatus.HQ_RE_CONNECTING);
        intentFilter.addAction(NetStatus.HQ_SUCCESS);
        netStatusBroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, @NonNull Intent intent) {

                // Connecting is tested before failed and anything else counts as success; while
                // MainFragment.bottomTabCurrentIndex is 0 the connecting and failure callbacks are
                // suppressed, but success is still delivered.
                if (IXTCPManager.getInstance().isConnecting()) {
                    if (MainFragment.bottomTabCurrentIndex == 0) return;
                    if(onNetChangedListener!=null) {
                        onNetChangedListener.onConnecting();
                    }

                } else if (IXTCPManager.getInstance().isFailed()) {
                    if (MainFragment.bottomTabCurrentIndex == 0) return;
                    if(onNetChangedListener!=null) {
                        onNetChangedListener.onFailure();
                    }
                } else {
                    if(onNetChangedListener!=null) {
                        onNetChangedListener.onSuccess();
                    }
                }
            }
        };

        //注册网络状态广播
        IxBroadcastManager.register(activity, netStatusBroadCastReceiver, intentFilter);

    }

    public void removeListener(Activity activity) {
        // Guards a call made before any setListener, when no receiver exists yet.
        if (netStatusBroadCastReceiver != null) {
            IxBroadcastManager.unregister(activity, netStatusBroadCastReceiver);
        }
    }

    /**
     * Exactly one of these callbacks fires per broadcast, or none when a connecting or failed
     * state is suppressed.
     */
    public interface OnNetChangedListener {

        void onConnecting();
        void onFailure();
        void onSuccess();
    }

}
