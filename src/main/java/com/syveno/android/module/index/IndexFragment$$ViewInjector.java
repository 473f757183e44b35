/*
 * inject finds the view with id ix_webview in source and stores it in the fragment's mWebView,
 * failing with the given field description if it is missing; reset clears that field.
 */
package com.syveno.android.module.index;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.syveno.android.R;

public class IndexFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IndexFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ix_webview, "field 'mWebView'");
    target.mWebView = (WebView) view;
  }

  public static void reset(IndexFragment target) {
    target.mWebView = null;
  }
}
