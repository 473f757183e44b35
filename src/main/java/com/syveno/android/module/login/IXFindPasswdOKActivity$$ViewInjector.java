/*
 * Binds the completion screen's single view both as the findPasswdOK field and as a click target
 * that calls onComplete; reset clears the field but leaves the listener attached.
 */
package com.syveno.android.module.login;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syveno.android.R;

public class IXFindPasswdOKActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IXFindPasswdOKActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.find_passwd_ok, "field 'findPasswdOK' and method 'onComplete'");
    target.findPasswdOK = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onComplete();
        }
      });
  }

  public static void reset(IXFindPasswdOKActivity target) {
    target.findPasswdOK = null;
  }
}
