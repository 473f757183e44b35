/*
 * Binds the phone-entry screen: four field references and five click targets, all sent to
 * selectTab, which dispatches on the clicked view's id. idcard_tv is both the countryTv field and
 * a click target, so tapping the country name or the surrounding country_ll row acts the same.
 * reset nulls the four fields only.
 */
package com.syveno.android.module.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syveno.android.R;
import com.syveno.android.core.view.ClearEditText;

public class IXFindPasswdTelActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IXFindPasswdTelActivity target, Object source) {
    // findRequiredView throws when an id is absent, naming the field or method in its message, so
    // every view listed here must exist in the layout.
    target.mMobileNumberEt = (EditText) finder.findRequiredView(source, R.id.mobile_number_et, "field 'mMobileNumberEt'");
    View view;
    view = finder.findRequiredView(source, R.id.idcard_tv, "field 'countryTv' and method 'selectTab'");
    target.countryTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.selectTab(clickedView);
        }
      });
    // countryNumberTv and etCompanyCode are bound as fields only; taps on them are not routed to
    // selectTab.
    target.countryNumberTv = (TextView) finder.findRequiredView(source, R.id.country_number_tv, "field 'countryNumberTv'");
    target.etCompanyCode = (ClearEditText) finder.findRequiredView(source, R.id.et_company_code, "field 'etCompanyCode'");
    view = finder.findRequiredView(source, R.id.regist_cancle_tv, "method 'selectTab'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.selectTab(clickedView);
        }
      });
    // commit_btn is the only binding that leads to a network call; the other targets navigate or
    // close.
    view = finder.findRequiredView(source, R.id.commit_btn, "method 'selectTab'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.selectTab(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.setting_back_ll, "method 'selectTab'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.selectTab(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.country_ll, "method 'selectTab'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.selectTab(clickedView);
        }
      });
  }

  public static void reset(IXFindPasswdTelActivity target) {
    target.mMobileNumberEt = null;
    target.countryTv = null;
    target.countryNumberTv = null;
    target.etCompanyCode = null;
  }
}
