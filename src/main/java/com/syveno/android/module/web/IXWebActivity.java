/*
 * Shows a web page in this screen's WebView. getResourseID supplies the layout, and initData
 * enables JavaScript and loads the URL taken from the launching intent. After each page finishes
 * loading, the title bar shows that page's title.
 */
package com.syveno.android.module.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syveno.android.R;
import com.syveno.android.core.base.IXSimpleBaseActivity;

/**
 * The web screen: shows the page at the extra EXTRA_URL, links included, under the page's title.
 */
public class IXWebActivity extends IXSimpleBaseActivity {

    public static final String EXTRA_URL = "url";

    @Override
    public int getResourseID() {
        return R.layout.ix_web_layout;
    }

    @Override
    public void initData() {
        super.initData();
        // The title starts blank and stays blank until the first page has finished loading.
        initTitleBar("");
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ((TextView) findViewById(R.id.title_tv)).setText(view.getTitle());
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
