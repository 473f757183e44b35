package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for AndPermission (com.yanzhenjie.permission, the 2.0.0-rc request chain), which no
 * registry here serves: with(activity).permission(...).start() asks the system for the runtime
 * permissions not yet granted, as the library does, and waits for no answer.
 */
public class AndPermission {

    /** The request code of the system's permission dialog. */
    public static final int REQUEST_CODE = 0x2a;

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    public static class Request {
        private final Activity activity;
        private String[] permissions = new String[0];

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public void start() {
            if (Build.VERSION.SDK_INT < 23) {
                return;
            }
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            if (!denied.isEmpty()) {
                activity.requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
            }
        }
    }
}
