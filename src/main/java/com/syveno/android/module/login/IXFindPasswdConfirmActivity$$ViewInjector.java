/*
 * Wires the confirm-password screen to its activity. It looks up the two password fields and
 * attaches one click listener each to the submit, cancel and back views. All three listeners call
 * selectTab, which tells them apart by view id. reset clears only the two field references; the
 * listeners stay on the views.
 */
package com.syveno.android.module.login;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.syveno.android.R;

public class IXFindPasswdConfirmActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IXFindPasswdConfirmActivity target, Object source) {
    // findRequiredView throws, naming the field or method, when the id is missing from the layout,
    // so a layout without these views cannot be bound silently.
    target.mConfirmPasswordEt = (EditText) finder.findRequiredView(source, R.id.confirm_password_et, "field 'mConfirmPasswordEt'");
    target.mPasswordEt = (EditText) finder.findRequiredView(source, R.id.password_et, "field 'mPasswordEt'");
    View view;
    view = finder.findRequiredView(source, R.id.regist_bt, "method 'selectTab'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.selectTab(clickedView);
        }
      });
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
  }

  public static void reset(IXFindPasswdConfirmActivity target) {
    target.mConfirmPasswordEt = null;
    target.mPasswordEt = null;
  }
}
