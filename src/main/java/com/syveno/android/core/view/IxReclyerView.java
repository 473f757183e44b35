package com.syveno.android.core.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView of the app's lists (the positions tab).
 */
public class IxReclyerView extends RecyclerView {

    public IxReclyerView(Context context) {
        super(context);
    }

    public IxReclyerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
