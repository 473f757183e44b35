/*
 * show() builds the dialog in the no-title style with a fixed layout, fills in or hides the
 * message line, applies the cancel settings and displays it. The caller keeps the returned dialog
 * to dismiss when the request ends.
 */
package com.syveno.android.core.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syveno.android.R;

/**
 * A spinner with an optional message, shown while a request runs.
 */
public class IXLoadingDialog extends Dialog {

    private IXLoadingDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        setContentView(R.layout.ix_loading_dialog);
    }

    public static IXLoadingDialog show(Context context, String message, boolean cancelable,
                                       DialogInterface.OnCancelListener cancelListener) {
        IXLoadingDialog dialog = new IXLoadingDialog(context);
        TextView messageTv = (TextView) dialog.findViewById(R.id.loading_message_tv);
        // A null or empty message hides the text view, so only the spinner shows.
        if (TextUtils.isEmpty(message)) {
            messageTv.setVisibility(View.GONE);
        } else {
            messageTv.setText(message);
        }
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
