/*
 * Limits the text to a length read from a static setting when each view is built, keeps it on one
 * line, and calls the listener whenever the text reaches exactly that length. The static setter
 * changes the length only for views built afterwards, so it must run before the layout holding the
 * view is inflated.
 */
package com.syveno.android.module.unbrash;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.EditText;

/**
 * The picture-code entry: at most getFourOrSixPwdLength() characters (read when the view is
 * built); the listener hears the code once it has that many.
 */
public class IXCustomPwdView extends EditText {

    public interface OnCompleteListener {
        void onInputComplete(String str);
    }

    /**
     * Shared by all instances; it is 6 until the setter is called.
     */
    private static int fourOrSixPwdLength = 6;

    private OnCompleteListener listener;

    public IXCustomPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Copied so that the filter and the completion check agree with each other even if the
        // static value changes later.
        final int length = fourOrSixPwdLength;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        setSingleLine(true);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires each time the text becomes full, so deleting one character and typing it
                // again calls the listener again; the length filter keeps longer text out.
                if (listener != null && s.length() == length) {
                    listener.onInputComplete(s.toString());
                }
            }
        });
    }

    public static void setFourOrSixPwdLength(int length) {
        fourOrSixPwdLength = length;
    }

    public static int getFourOrSixPwdLength() {
        return fourOrSixPwdLength;
    }

    public void setListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    /** Takes the focus and opens the keyboard with the dialog. */
    public void showSoftInput(Dialog dialog) {
        requestFocus();
        // When the dialog has no window, only the focus is taken.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void clear_edit() {
        setText("");
    }
}
