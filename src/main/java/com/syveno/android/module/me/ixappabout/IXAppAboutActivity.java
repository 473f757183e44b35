/*
 * Shows the about screen's title and the version name that PackageManager reports for the app's
 * own package.
 */
package com.syveno.android.module.me.ixappabout;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.syveno.android.R;
import com.syveno.android.core.base.IXSimpleBaseActivity;

/**
 * About the app: its name and version, and the client agreement.
 */
public class IXAppAboutActivity extends IXSimpleBaseActivity {

    @Override
    public int getResourseID() {
        return R.layout.ix_app_about;
    }

    @Override
    public void initData() {
        super.initData();
        initTitleBar(getString(R.string.about_title));
        try {
            // Flag 0 asks only for basic package info. Since this is the app's own package the
            // lookup should succeed; if it throws, the version view keeps its layout text.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.version_tv)).setText(getString(R.string.about_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
