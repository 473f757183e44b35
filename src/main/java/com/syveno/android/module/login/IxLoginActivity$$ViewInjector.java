/*
 * Binds the login screen's views to IxLoginActivity fields and wires its clickable views to the
 * activity's single selectTab handler, matching the @InjectView and @OnClick annotations declared
 * there. inject only finds views already present in source, so it has to run once the layout
 * exists, and reset later clears the field references. Ten views forward their clicks to
 * selectTab, which tells them apart by view ID, so a new clickable view needs both a listener here
 * and a case there.
 */
package com.syveno.android.module.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syveno.android.R;
import com.syveno.android.core.view.ClearEditText;
import com.youth.banner.Banner;

public class IxLoginActivity$$ViewInjector {
    /**
     * Looks up each view in source by resource ID through ButterKnife's findRequiredView, which
     * throws when an ID is absent and uses the quoted text to name the field or method in its
     * message. A layout missing any of these IDs therefore fails here rather than later with a
     * null field. Each cast assumes the layout's view type matches the field's type, and a
     * mismatch raises ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final IxLoginActivity target, Object source) {
        target.mPhoneNumberEt = (ClearEditText) finder.findRequiredView(source, R.id.phone_number_et, "field 'mPhoneNumberEt'");
        target.mPasswordLoginEt = (ClearEditText) finder.findRequiredView(source, R.id.password_login_et, "field 'mPasswordLoginEt'");
        target.etCompanyCode = (ClearEditText) finder.findRequiredView(source, R.id.et_company_code, "field 'etCompanyCode'");
        // One lookup both fills mLoginBt and receives the click listener; the shared view variable
        // is reassigned for each such pair below.
        View view = finder.findRequiredView(source, R.id.login_bt, "field 'mLoginBt' and method 'selectTab'");
        target.mLoginBt = (Button) view;
        // Each anonymous listener captures the final target and passes the clicked view on as p0,
        // so selectTab can switch on its ID.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.selectTab(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.remember_password_rl, "field 'mRememberPassword' and method 'selectTab'");
        target.mRememberPassword = (RelativeLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.selectTab(p0);
                    }
                });
        target.mcheckedIV = (ImageView) finder.findRequiredView(source, R.id.remember_password_iv, "field 'mcheckedIV'");
        target.banner = (Banner) finder.findRequiredView(source, R.id.banner, "field 'banner'");
        view = finder.findRequiredView(source, R.id.banner_close_iv, "field 'mBanerCloseIv' and method 'selectTab'");
        target.mBanerCloseIv = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.selectTab(p0);
                    }
                });
        target.mLogoIv = (ImageView) finder.findRequiredView(source, R.id.logo_iv, "field 'mLogoIv'");
        view = finder.findRequiredView(source, R.id.banner_close_rl, "field 'mBanerCloseRl' and method 'selectTab'");
        target.mBanerCloseRl = (RelativeLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.selectTab(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_wechat_login, "field 'wechatLoginTv' and method 'selectTab'");
        target.wechatLoginTv = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.selectTab(p0);
                    }
                });
        target.countryTv = (TextView) finder.findRequiredView(source, R.id.country_tv, "field 'countryTv'");
        // From here on the views only get listeners and no field keeps them, so reset has nothing
        // to clear for these five.
        view = finder.findRequiredView(source, R.id.regist_account_et1, "method 'selectTab'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.selectTab(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.login_problem_et, "method 'selectTab'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.selectTab(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.contact_us_tv, "method 'selectTab'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.selectTab(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.country_rl, "method 'selectTab'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.selectTab(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.close_iv, "method 'selectTab'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.selectTab(p0);
                    }
                });
    }

    /**
     * Nulls the twelve bound fields in the order inject set them. The listeners stay attached to
     * their views and still hold target, so a click arriving after reset reaches selectTab with
     * these fields null.
     */
    public static void reset(IxLoginActivity target) {
        target.mPhoneNumberEt = null;
        target.mPasswordLoginEt = null;
        target.etCompanyCode = null;
        target.mLoginBt = null;
        target.mRememberPassword = null;
        target.mcheckedIV = null;
        target.banner = null;
        target.mBanerCloseIv = null;
        target.mLogoIv = null;
        target.mBanerCloseRl = null;
        target.wechatLoginTv = null;
        target.countryTv = null;
    }
}
