package com.syveno.android.core.application;

import android.app.Application;

public class IXApplication extends Application {

    private static IXApplication instance;

    public static IXApplication getIntance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Re-reads the company's settings after the trade server changed its row; the row carries
     * none that the app keeps, so there is nothing to re-read yet.
     */
    public void initCloseByModel() {
    }
}
