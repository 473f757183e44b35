/*
 * Binds IXHoldFragment's list field. inject asks the finder for the required view ix_hold_listview
 * in source and casts it to IxReclyerView; reset sets the field back to null.
 */
package com.syveno.android.module.position;

import android.view.View;

import butterknife.ButterKnife;

import com.syveno.android.R;
import com.syveno.android.core.view.IxReclyerView;

public class IXHoldFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IXHoldFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ix_hold_listview, "field 'mIxHoldListView'");
    target.mIxHoldListView = (IxReclyerView) view;
  }

  public static void reset(IXHoldFragment target) {
    target.mIxHoldListView = null;
  }
}
