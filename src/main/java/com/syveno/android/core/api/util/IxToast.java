package com.syveno.android.core.api.util;

import android.content.Context;
import android.widget.Toast;

public class IxToast {

    /** A short toast; call it on the main thread. */
    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
