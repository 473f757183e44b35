package com.syveno.android.module.upgrade;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The progress dialog of the app update's download; IXAppUpdateManager styles and fills it.
 */
public class DownloadProgressDialog extends ProgressDialog {

    public DownloadProgressDialog(Activity activity) {
        super(activity);
    }
}
