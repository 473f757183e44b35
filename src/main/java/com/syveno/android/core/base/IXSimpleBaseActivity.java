package com.syveno.android.core.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syveno.android.R;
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

    /** For layouts that include ix_title_bar: sets its title; its back link finishes the screen. */
    protected void initTitleBar(CharSequence title) {
        ((TextView) findViewById(R.id.title_tv)).setText(title);
        findViewById(R.id.title_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppActivities.getSingleton().removeActivity(this);
    }
}
