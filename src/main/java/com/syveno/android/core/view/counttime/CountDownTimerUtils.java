package com.syveno.android.core.view.counttime;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.syveno.android.R;

/**
 * Counts down on a "resend" view: while it runs the view shows the seconds left and is disabled;
 * when it ends the view reads "Resend" and works again.
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final Context mContext;
    private final TextView mTextView;

    public CountDownTimerUtils(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mContext = context;
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        mTextView.setText(mContext.getString(R.string.count_down_seconds, (millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        mTextView.setText(R.string.resend_code);
        mTextView.setEnabled(true);
    }
}
