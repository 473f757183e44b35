package com.syveno.android.module.index;

import android.widget.TextView;

import com.syveno.android.R;
import com.syveno.android.core.base.IXSimpleBaseActivity;
import com.syveno.android.core.config.IXConfig;

/**
 * The screen a successful login opens; for now it names the app and the company logged in to.
 */
public class StockMainActivity extends IXSimpleBaseActivity {

    @Override
    public int getResourseID() {
        return R.layout.ix_stock_main;
    }

    @Override
    public void initData() {
        super.initData();
        ((TextView) findViewById(R.id.company_name_tv)).setText(getString(R.string.stock_main_logged_in, IXConfig.getCompanyName()));
    }
}
