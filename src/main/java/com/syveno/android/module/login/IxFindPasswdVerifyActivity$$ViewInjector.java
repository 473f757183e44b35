/*
 * Binds the verify screen's views onto an IxFindPasswdVerifyActivity and wires its clicks. inject
 * looks up each id in source through the finder, casts the view into the matching field and
 * attaches listeners that call back into the activity. reset clears only the four stored fields.
 */
package com.syveno.android.module.login;

import android.view.View;

import butterknife.ButterKnife;

import com.syveno.android.R;

public class IxFindPasswdVerifyActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.syveno.android.module.login.IxFindPasswdVerifyActivity target, Object source) {
    // The code entry field is bound from the id mobile_number_et. The quoted text only labels the
    // error findRequiredView raises when that id is absent from the layout.
    target.mVerifiCodeCet = ((com.syveno.android.core.view.ClearEditText) finder.findRequiredView(source, R.id.mobile_number_et, "field 'mVerifiCodeCet'"));
    View view;
    // This one view is both the mResendTv field and the resend trigger, so the same local is used
    // for the cast and for the listener.
    view = finder.findRequiredView(source, R.id.resend_tv, "field 'mResendTv' and method 'resendVerifiCode'");
    target.mResendTv = ((android.widget.TextView) view);
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.resendVerifiCode();
        }
      });
    target.tvSubtitle = ((android.widget.TextView) finder.findRequiredView(source, R.id.textView, "field 'tvSubtitle'"));
    target.findPasswdType = ((android.widget.TextView) finder.findRequiredView(source, R.id.find_passwd_type, "field 'findPasswdType'"));
    // The three views from here on get only a listener and no field. All three route into
    // selectTab, which tells them apart by the id of the clicked view.
    view = finder.findRequiredView(source, R.id.regist_bt, "method 'selectTab'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.selectTab(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.regist_cancle_tv, "method 'selectTab'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.selectTab(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.setting_back_ll, "method 'selectTab'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.selectTab(p0);
        }
      });
  }

  /**
   * Nulls the stored fields only. The click listeners stay attached to their views, and through
   * them the target stays reachable.
   */
  public static void reset(com.syveno.android.module.login.IxFindPasswdVerifyActivity target) {
    target.mVerifiCodeCet = null;
    target.mResendTv = null;
    target.tvSubtitle = null;
    target.findPasswdType = null;
  }
}
