package com.syveno.android.module.kayline.view.util;

import android.content.Context;

import com.syveno.android.core.application.IXApplication;

/**
 * Gives the K-line views and their cache the application context.
 */
public class StockHandler {

    private static final StockHandler instance = new StockHandler();

    public static StockHandler getInstance() {
        return instance;
    }

    public Context getContext() {
        return IXApplication.getIntance();
    }
}
