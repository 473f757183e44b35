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
}
