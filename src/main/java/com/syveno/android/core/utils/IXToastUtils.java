package com.syveno.android.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.syveno.android.R;
import com.syveno.android.core.application.IXApplication;

/**
 * Short toasts from any thread; they are shown on the main thread.
 */
public class IXToastUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showShort(final String message) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(IXApplication.getIntance(), message, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            mainHandler.post(show);
        }
    }

    public static void showShort(int resId) {
        showShort(IXApplication.getIntance().getString(resId));
    }

    /** The toast for a reply or record the app cannot read. */
    public static void showDataError() {
        showShort(R.string.data_error);
    }
}
