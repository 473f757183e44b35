/*
 * Binds the email recovery screen onto an IxFindPasswordEmailActivity. inject finds each id in
 * source through the finder and stores the view in the matching field. Clicks on the back icon,
 * back row, cancel text and commit button all go to the one onClick. reset clears all six fields.
 */
package com.syveno.android.module.login;

import android.view.View;

import butterknife.ButterKnife;

import com.syveno.android.R;

public class IxFindPasswordEmailActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.syveno.android.module.login.IxFindPasswordEmailActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when an id is missing, so each of these
    // ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onClick'");
    target.backIv = ((android.widget.ImageView) view);
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.setting_back_ll, "field 'settingBackLl' and method 'onClick'");
    target.settingBackLl = ((android.widget.LinearLayout) view);
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.regist_cancle_tv, "field 'registCancleTv' and method 'onClick'");
    target.registCancleTv = ((android.widget.TextView) view);
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onClick'");
    target.commitBtn = ((android.widget.Button) view);
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The email entry is bound from the id mobile_number_et. Neither it nor the company code field
    // gets a listener here; the activity reads or watches their input itself.
    target.mobileNumberEt = ((com.syveno.android.core.view.ClearEditText) finder.findRequiredView(source, R.id.mobile_number_et, "field 'mobileNumberEt'"));
    target.etCompanyCode = ((com.syveno.android.core.view.ClearEditText) finder.findRequiredView(source, R.id.et_company_code, "field 'etCompanyCode'"));
  }

  /**
   * Listeners set in inject stay on their views after reset, and they still hold the target.
   */
  public static void reset(com.syveno.android.module.login.IxFindPasswordEmailActivity target) {
    target.backIv = null;
    target.settingBackLl = null;
    target.registCancleTv = null;
    target.commitBtn = null;
    target.mobileNumberEt = null;
    target.etCompanyCode = null;
  }
}
