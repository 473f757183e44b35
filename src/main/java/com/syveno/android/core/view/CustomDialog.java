/*
 * Builder collects the title, message, cancelability and button texts and listeners, then show()
 * creates and displays an AlertDialog. Only after that does it attach click handlers to the
 * buttons. Each handler calls close(), which dismisses unless stay was set, and then calls its
 * optional listener. A button exists only when its text was given, so a listener given with a null
 * text is never called.
 */
package com.syveno.android.core.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A message dialog with a title and up to two buttons. A button runs its listener and closes the
 * dialog, unless the dialog is set to stay.
 */
public class CustomDialog extends AlertDialog {

    public interface OnPositiveListener {
        void onPositve();
    }

    public interface OnNegativeListener {
        void onNegative();
    }

    private CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String content;
        /**
         * Covers the back key and similar cancels; it is separate from stay, which governs only
         * the buttons.
         */
        private boolean cancelable = true;
        private boolean stay;
        private String positiveText;
        private OnPositiveListener positiveListener;
        private String negativeText;
        private OnNegativeListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitles(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Keeps the dialog open after a button. */
        public Builder setStay(boolean stay) {
            this.stay = stay;
            return this;
        }

        /**
         * A positive button with text only still closes the dialog, unless stay is set, but calls
         * nothing.
         */
        public Builder setPositiveButton(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder setPositiveButton(String text, OnPositiveListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnNegativeListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog show() {
            // Each call makes a new dialog, so calling show() twice on one Builder opens two
            // separate dialogs.
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(content);
            dialog.setCancelable(cancelable);
            if (positiveText != null) {
                // The null listener only makes the button appear; the click handling comes from
                // the View listener attached after show.
                dialog.setButton(BUTTON_POSITIVE, positiveText, (DialogInterface.OnClickListener) null);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, (DialogInterface.OnClickListener) null);
            }
            dialog.show();
            // Set after show, when the buttons exist, so that a click need not close the dialog.
            if (positiveText != null) {
                dialog.getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the listener runs, so a listener that
                        // opens another dialog sees this one already closing.
                        close(dialog);
                        if (positiveListener != null) {
                            positiveListener.onPositve();
                        }
                    }
                });
            }
            if (negativeText != null) {
                dialog.getButton(BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close(dialog);
                        if (negativeListener != null) {
                            negativeListener.onNegative();
                        }
                    }
                });
            }
            return dialog;
        }

        /**
         * Used by both buttons; with stay true a click only runs the listener, and the caller must
         * dismiss the returned dialog itself.
         */
        private void close(CustomDialog dialog) {
            if (!stay) {
                dialog.dismiss();
            }
        }
    }
}
