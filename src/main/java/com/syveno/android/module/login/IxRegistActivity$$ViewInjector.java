/*
 * Binds the widgets of IxRegistActivity's layout to its fields, wires their clicks, and later
 * clears those fields. inject looks each view up by resource id through the finder against the
 * given source, casts it to the field's widget type and assigns it. Every click listener added
 * here forwards to target.selectTab, which chooses its action from the clicked view's id. reset
 * nulls the fifteen fields that inject set; it leaves the listeners attached, so it only has
 * meaning after inject has run.
 */
package com.syveno.android.module.login;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syveno.android.R;
import com.syveno.android.core.view.ClearEditText;
import com.youth.banner.Banner;

public class IxRegistActivity$$ViewInjector {
    /**
     * Each lookup passes a description of the field and method it serves, which appears in the
     * finder's error if the id is missing from source; each cast must match the widget declared in
     * the layout, otherwise a ClassCastException stops the binding part way through.
     */
    public static void inject(ButterKnife.Finder finder, final IxRegistActivity target, Object source) {
        target.mMobileNumberEt = (EditText) finder.findRequiredView(source, R.id.mobile_number_et, "field 'mMobileNumberEt'");
        target.countryNumberTv = (TextView) finder.findRequiredView(source, R.id.country_number_tv, "field 'countryNumberTv'");
        target.countryTv = (TextView) finder.findRequiredView(source, R.id.country_tv, "field 'countryTv'");
        target.llPhoneRegist = (LinearLayout) finder.findRequiredView(source, R.id.ll_phone_regist, "field 'llPhoneRegist'");
        target.llEmailRegist = (LinearLayout) finder.findRequiredView(source, R.id.ll_email_regist, "field 'llEmailRegist'");
        target.etCompanyCode = (ClearEditText) finder.findRequiredView(source, R.id.et_company_code, "field 'etCompanyCode'");
        target.etEmailRegistEmail = (ClearEditText) finder.findRequiredView(source, R.id.et_email_regist_email, "field 'etEmailRegistEmail'");
        // The one View local is reused for several ids: the field is assigned first and the
        // listener attached second, so the field and the clicked view are the same widget.
        View view = finder.findRequiredView(source, R.id.tv_regist_by_another, "field 'tvRegistByAnother' and method 'selectTab'");
        target.tvRegistByAnother = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.selectTab(v);
            }
        });
        // The WeChat text still gets a listener, even though the activity hides it in initData and
        // refreshRegistType.
        view = finder.findRequiredView(source, R.id.tv_wechat_login, "field 'wechatLoginTv' and method 'selectTab'");
        target.wechatLoginTv = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.selectTab(v);
            }
        });
        target.banner = (Banner) finder.findRequiredView(source, R.id.banner, "field 'banner'");
        // The close icon and the close row both reach selectTab, which treats the two ids as one
        // case and hides the banner.
        view = finder.findRequiredView(source, R.id.banner_close_iv, "field 'bannerCloseIv' and method 'selectTab'");
        target.bannerCloseIv = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.selectTab(v);
            }
        });
        view = finder.findRequiredView(source, R.id.banner_close_rl, "field 'bannerCloseRl' and method 'selectTab'");
        target.bannerCloseRl = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.selectTab(v);
            }
        });
        target.webTrace = (WebView) finder.findRequiredView(source, R.id.web_trace, "field 'webTrace'");
        target.cbPrivacy = (CheckBox) finder.findRequiredView(source, R.id.cb_privacy, "field 'cbPrivacy'");
        target.tvPrivacy = (TextView) finder.findRequiredView(source, R.id.tv_privacy, "field 'tvPrivacy'");
        // These four ids have no field on the activity, so the view is fetched only to attach the
        // listener and is not kept.
        finder.findRequiredView(source, R.id.regist_bt, "method 'selectTab'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.selectTab(v);
            }
        });
        finder.findRequiredView(source, R.id.country_rl, "method 'selectTab'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.selectTab(v);
            }
        });
        finder.findRequiredView(source, R.id.login_account_et1, "method 'selectTab'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.selectTab(v);
            }
        });
        finder.findRequiredView(source, R.id.close_iv, "method 'selectTab'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.selectTab(v);
            }
        });
    }

    /**
     * Only the fields are cleared; the anonymous listeners still hold the target until their views
     * are dropped.
     */
    public static void reset(IxRegistActivity target) {
        target.mMobileNumberEt = null;
        target.countryNumberTv = null;
        target.countryTv = null;
        target.llPhoneRegist = null;
        target.llEmailRegist = null;
        target.etCompanyCode = null;
        target.etEmailRegistEmail = null;
        target.tvRegistByAnother = null;
        target.wechatLoginTv = null;
        target.banner = null;
        target.bannerCloseIv = null;
        target.bannerCloseRl = null;
        target.webTrace = null;
        target.cbPrivacy = null;
        target.tvPrivacy = null;
    }
}
