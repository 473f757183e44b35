package com.syveno.android.core.base;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;

/**
 * Base of the trading screens: sets the layout from getResourceID(), binds the views through the
 * screen's $$ViewInjector, then calls initViews() and initData().
 */
public abstract class IXBaseActivity extends Activity {

    public abstract int getResourceID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResourceID());
        ButterKnife.inject(this);
        initViews();
        initData();
    }

    public void initViews() {
    }

    public void initData() {
    }
}
