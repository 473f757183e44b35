package com.syveno.android.core.base;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.syveno.android.core.utils.AppActivities;

/**
 * Base of the account screens: sets the layout from getResourseID(), binds the views through the
 * screen's $$ViewInjector, then calls initViews() and initData(). Every screen stays in
 * AppActivities from its creation until it is destroyed.
 */
public abstract class IXSimpleBaseActivity extends Activity {

    public abstract int getResourseID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivities.getSingleton().pushActivity(this);
        setContentView(getResourseID());
        ButterKnife.inject(this);
        initViews();
        initData();
    }

    public void initViews() {
    }

    public void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppActivities.getSingleton().removeActivity(this);
    }
}
