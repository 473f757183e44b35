package com.syveno.android.module.position;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.syveno.android.core.common.IXLog;

/**
 * A LinearLayoutManager that survives RecyclerView's "inconsistency detected" when the list
 * changes between a notify and the layout: that layout pass is skipped, the next one draws.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            IXLog.d("WrapContentLinearLayoutManager " + e);
        }
    }
}
