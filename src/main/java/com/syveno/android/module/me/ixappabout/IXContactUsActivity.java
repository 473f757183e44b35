package com.syveno.android.module.me.ixappabout;

import android.widget.TextView;

import com.syveno.android.R;
import com.syveno.android.core.base.IXSimpleBaseActivity;
import com.syveno.android.core.config.IXConfig;

/**
 * How to reach the broker: the stored company's name and the support address.
 */
public class IXContactUsActivity extends IXSimpleBaseActivity {

    @Override
    public int getResourseID() {
        return R.layout.ix_contact_us;
    }

    @Override
    public void initData() {
        super.initData();
        initTitleBar(getString(R.string.contact_us));
        ((TextView) findViewById(R.id.company_name_tv)).setText(IXConfig.getCompanyName());
    }
}
