package com.syveno.android.module.index;

import android.content.Intent;
import android.os.Build;

import com.syveno.android.R;
import com.syveno.android.core.base.IXSimpleBaseActivity;
import com.syveno.android.core.config.IXConfig;
import com.syveno.android.core.utils.SharedPreferencesUtils;
import com.syveno.android.module.upgrade.IXAppUpdateManager;

/**
 * The main screen, opened by a successful login: MainFragment with its tabs. It checks for an
 * app update on start and installs the download once the install permission's settings screen
 * returns with the permission granted.
 */
public class StockMainActivity extends IXSimpleBaseActivity {

    public MainFragment mMainFragment;
    /** The company's customer-service page. */
    public String csLink;
    private IXAppUpdateManager mAppUpdateManager;

    @Override
    public int getResourseID() {
        return R.layout.ix_stock_main;
    }

    @Override
    public void initData() {
        super.initData();
        csLink = IXConfig.getFront_URL() + "/customerService.html?customerNumber=" + SharedPreferencesUtils.getInstance().getCustomerNo();
        mMainFragment = new MainFragment();
        getFragmentManager().beginTransaction().add(R.id.main_fl, mMainFragment).commit();
        mAppUpdateManager = new IXAppUpdateManager(this);
        mAppUpdateManager.checkUpdate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the settings screen gives no result code; the permission itself tells
        if (requestCode == IXAppUpdateManager.INSTALL_PACKAGES_REQUESTCODE
                && (Build.VERSION.SDK_INT < 26 || getPackageManager().canRequestPackageInstalls())) {
            mAppUpdateManager.installApk();
        }
    }
}
