/*
 * Hosts the home tab as a web page inside a WebView and bridges that page to the native screens
 * around it. initViews configures the WebView and loads the base address with the user type and
 * customer number appended. It also installs clients that hand page navigations to a separate web
 * activity, report load outcomes over UDP, and clear history whenever the isRedirect or isRefresh
 * flag is set. After each finished load that has history behind it, the page's meta tag is read
 * back through the IxJsHook bridge into meta, which goBack prefers over plain history. The bridge
 * and the trade helpers read the locally stored account and group records to decide whether to
 * switch between real and demo accounts before opening the trade tab or deposit screen.
 */
package com.syveno.android.module.index;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.InjectView;

import com.syveno.android.R;
import com.syveno.android.core.api.db.ixdbimpl.IXDBAccountGroupMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBAccountMgr;
import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.base.IXIndexBaseFragment;
import com.syveno.android.core.common.IXLog;
import com.syveno.android.core.helper.IXAccountHelper;
import com.syveno.android.core.helper.IXTradeApiHelper;
import com.syveno.android.core.net.ixhttp.callback.IXHttpCallBack;
import com.syveno.android.core.utils.IXGuestUtils;
import com.syveno.android.core.utils.IXLinkUtils;
import com.syveno.android.core.utils.IXOtherUtils;
import com.syveno.android.core.utils.IXToastUtils;
import com.syveno.android.core.utils.SharedPreferencesUtils;
import com.syveno.android.core.utils.UDPClient;
import com.syveno.android.module.banner.IXBannerRequest;
import com.syveno.android.module.banner.bean.BannerRequestBean;
import com.syveno.android.module.trade.TradeFragment;

import ix.IxItemAccount;
import ix.IxItemAccountGroup;

public class IndexFragment extends IXIndexBaseFragment {
    /**
     * Name of the page meta tag whose content attribute the injected script reads after a load;
     * that content becomes the back target stored in meta.
     */
    public static final String META_TAG = "ixpref";
    @InjectView(R.id.ix_webview)
    WebView mWebView;
    /**
     * Set from getActivity() in initViews and used by every bridge method and title helper to
     * reach the shared MainFragment header views.
     */
    private StockMainActivity activity;
    /**
     * Last title reported by the page through onReceivedTitle; initTitle shows it only while
     * bottom tab index 0 is current.
     */
    private String titleStr = "";
    /**
     * When true, the next onPageFinished clears the WebView history and resets the flag, so the
     * page just loaded becomes the bottom of the back stack.
     */
    private boolean isRedirect = false;
    /**
     * When true, the next doUpdateVisitedHistory clears history and resets the flag;
     * onHiddenChanged sets it together with isRedirect when the tab is shown again.
     */
    private boolean isRefresh = false;
    private String originUrl = "https://uat.broker.example/app/en/index.html";
    /**
     * Back target read from the current page's meta tag; empty means goBack falls back to ordinary
     * WebView history, and it is reset on every reload and after each use.
     */
    private String meta = "";
    /**
     * Wall-clock time of the latest onPageStarted, passed to every UDP report so the receiver can
     * relate the outcome to when loading began.
     */
    private long startTime = 0;

    @Override
    public int getResourceID() {
        return R.layout.index_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {

        String customerNumber = SharedPreferencesUtils.getInstance().getCustomerNo();
        // Query parameters are appended to the field itself, so originUrl holds the full address
        // that onHiddenChanged and goHomePage reload later.
        originUrl = originUrl + "?isLoginUser=" + IXOtherUtils.getUserType() + "&customerNumber=" + customerNumber;
        IXLog.d("http 请求web地址 originUrl=" + originUrl);
        activity = (StockMainActivity) getActivity();

        //声明WebSettings子类
        WebSettings webSettings = mWebView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        webSettings.setDomStorageEnabled(true); //设置适应Html5 重点是这个设置
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");// UTF-8
        // Runs before any page has loaded, so canGoBack is false and the header starts in its home
        // layout.
        isHideUserHead("init");
        initTitle();

        // Exposes JsToJava to page scripts as window.IxJsHook; only its @JavascriptInterface
        // methods are callable, and they run on the WebView's bridge thread rather than the UI
        // thread.
        mWebView.addJavascriptInterface(new JsToJava(), "IxJsHook");
        mWebView.loadUrl(originUrl);
        // Marks the initial load so its onPageFinished clears whatever history the WebView already
        // had.
        isRedirect = true;

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (getActivity() != null) {
                    IXLinkUtils.linkToWebActivity(getActivity(), url, "");
                }
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                IXLog.d("ixwebfragment onLoadResource url=" + url);
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                IXLog.d("ixwebfragment onPageStarted url =" + url);
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only reports a failure for the top-level page, meaning no history to go back to;
                // errors on deeper pages are not sent.
                if (!mWebView.canGoBack()) {
                    UDPClient.sendUDP(UDPClient.PageType.INDEXT_PAGE, 0, startTime);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default WebViewClient handling cancels the load through the handler, so a
                // certificate error ends the load here after the failure report.
                super.onReceivedSslError(view, handler, error);
                IXLog.d("ixwebfragment onReceivedSslError ");
                if (!mWebView.canGoBack()) {
                    UDPClient.sendUDP(UDPClient.PageType.INDEXT_PAGE, 0, startTime);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                IXLog.d("ixwebfragment onPageFinished url =" + url);
                try {
                    // Clearing is deferred to this point because the page being replaced is still
                    // in history until the new one finishes; the flag makes it happen once per
                    // marked load.
                    if (isRedirect) {
                        IXLog.d("ixwebfragment onPageFinished clearHistory 清除历史缓存");
                        isRedirect = false;
                        mWebView.clearHistory();
                    }
                    // On a deeper page, meta is emptied first and then filled asynchronously by
                    // the injected script calling jsMethod. If the page has no tag with that name,
                    // querySelector yields null, the script fails, and meta stays empty.
                    if (mWebView.canGoBack()) {
                        meta = "";
                        mWebView.loadUrl("javascript:window.IxJsHook.jsMethod(document.querySelector('meta[name=\"" + META_TAG + "\"]').getAttribute('content'));");
                    } else {
                        // A finished load with no history is the top-level page, so success is
                        // reported with the start time taken in onPageStarted.
                        UDPClient.sendUDP(UDPClient.PageType.INDEXT_PAGE, 1, startTime);
                    }
                    // Toggles the header between the home layout and the back-button layout to
                    // match whether the page just loaded can go back.
                    isHideUserHead("onPageFinished ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                IXLog.d("ixwebfragment doUpdateVisitedHistory");
                // History can be recorded after onPageFinished has already cleared it; this second
                // clear, set only by onHiddenChanged, makes the reloaded base page the sole entry.
                if (isRefresh) {
                    view.clearHistory();
                    isRefresh = false;
                    IXLog.d("ixwebfragment doUpdateVisitedHistory clearHistory");
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                IXLog.d("ixwebfragment onReceivedTitle title =" + title);
                // The title is saved before initTitle runs because initTitle reads titleStr rather
                // than taking the title as an argument.
                titleStr = title;
                initTitle();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        getAppAdvertisement();
    }

    private void getAppAdvertisement() {
        // hasShown lives on the shared request singleton, so once one advertisement has been shown
        // later calls in the same process skip the request.
        if (!IXBannerRequest.getInstance().hasShown) {
            IXBannerRequest.getInstance().reqBannerAdList(1, 1, "APPHOME_ADVERTISEMENT", new IXHttpCallBack<BannerRequestBean>() {
                @Override
                public void onSuccess(BannerRequestBean bannerRequestBean) {
                    // Only the first result's image and target address are used. An empty list
                    // leaves hasShown false so the next call asks again, and a failed request is
                    // ignored.
                    if (bannerRequestBean.getResultList().size() > 0) {
                        String img = bannerRequestBean.getResultList().get(0).getTitleImg();
                        String url = bannerRequestBean.getResultList().get(0).getUrl();
                        new IXHomeAdvDialog(activity, img, url);
                        IXBannerRequest.getInstance().hasShown = true;
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {

                }
            });
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the tab becomes visible again: the base page is reloaded with both flags
        // set so every earlier entry is dropped, and the title is refreshed for the current tab.
        if (!hidden) {
            isRedirect = true;
            isRefresh = true;
            mWebView.loadUrl(originUrl);
            IXLog.d("http 请求web地址 originUrl=" + originUrl);
            initTitle();
            meta = "";
        }
    }

    /**
     * Writes the shared header title according to MainFragment's static bottomTabCurrentIndex;
     * index values other than 0 to 4 change nothing. Each branch checks the views it uses for
     * null, since the header may not be built yet.
     */
    private void initTitle() {
        if (activity != null) {
            MainFragment mainFragment = activity.mMainFragment;
            if (mainFragment != null) {
                switch (MainFragment.bottomTabCurrentIndex) {
                    // Home tab: shows the web page title last captured in titleStr.
                    case 0:
                        if (mainFragment.title != null)
                            mainFragment.title.setText(titleStr);
                        break;
                    // Trade tab: takes its title from the trade fragment when one exists,
                    // otherwise an empty string, shows the choice icon, and hides the
                    // customer-service entry.
                    case 1:
                        String title = "";
                        TradeFragment tradeFragment = mainFragment.mTradeFragment;
                        if (mainFragment.mTradeFragment != null) {
                            //显示的标题
                            title = tradeFragment.getTitleString();
                        }
                        if (mainFragment.title != null && mainFragment.mChoiceIv != null) {
                            if (title == null || title.equals("")) {
                                mainFragment.title.setText(title);
                                mainFragment.mChoiceIv.setVisibility(View.VISIBLE);
                            } else {
                                mainFragment.title.setText(title);
                                mainFragment.mChoiceIv.setVisibility(View.VISIBLE);
                            }
                        }
                        if (mainFragment.mCsLl != null) {
                            mainFragment.mCsLl.setVisibility(View.GONE);
                        }
                        break;
                    // Cases 2 to 4 show fixed string resources and also hide the customer-service
                    // entry.
                    case 2:
                        if (mainFragment.title != null && mainFragment.mCsLl != null) {
                            mainFragment.title.setText(IXApplication.getIntance().getResources().getText(R.string.tab_position));
                            mainFragment.mCsLl.setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        if (mainFragment.title != null && mainFragment.mCsLl != null) {
                            mainFragment.title.setText(IXApplication.getIntance().getResources().getText(R.string.tab_news));
                            mainFragment.mCsLl.setVisibility(View.GONE);
                        }
                        break;
                    case 4:
                        if (mainFragment.title != null && mainFragment.mCsLl != null) {
                            mainFragment.title.setText(IXApplication.getIntance().getResources().getText(R.string.tab_my_asset));
                            mainFragment.mCsLl.setVisibility(View.GONE);
                        }
                        break;
                }

            }
        }
    }

    /**
     * Switches the shared header between its home layout and its back-button layout based only on
     * canGoBack. It does nothing until the WebView has been injected, but it expects activity and
     * its MainFragment to be set.
     */
    public void isHideUserHead(String tag) {
        if (mWebView == null) return;
        boolean isCanBack = mWebView.canGoBack();
        IXLog.d("ixwebfragment isHideUserHead tag=" + tag);
        if (!isCanBack) {
            activity.mMainFragment.mThreePointIv.setVisibility(View.VISIBLE);
            activity.mMainFragment.circleImageView.setVisibility(View.VISIBLE);
            // The unread-message badge reappears only when MainFragment reports unread messages;
            // the back-button layout always hides it.
            if (activity.mMainFragment.hasUnreadMsg) {
                activity.mMainFragment.mNoticeMessageTv.setVisibility(View.VISIBLE);
            }
            activity.mMainFragment.titleAccountTypeTv.setVisibility(View.VISIBLE);
            activity.mMainFragment.mTitleBackLl.setVisibility(View.GONE);
        } else {
            activity.mMainFragment.mTitleBackLl.setVisibility(View.VISIBLE);
            activity.mMainFragment.mThreePointIv.setVisibility(View.GONE);
            activity.mMainFragment.circleImageView.setVisibility(View.GONE);
            activity.mMainFragment.mNoticeMessageTv.setVisibility(View.INVISIBLE);
            activity.mMainFragment.titleAccountTypeTv.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches the header's back area to goBack and shows the customer-service entry only when the
     * activity has a non-empty link; the click handler checks the link again before opening it.
     */
    @Override
    public void initListener() {
        activity.mMainFragment.mTitleBackLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        if (!TextUtils.isEmpty(activity.csLink)) {
            activity.mMainFragment.mCsLl.setVisibility(View.VISIBLE);
        }
        activity.mMainFragment.mCsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(activity.csLink)) {
                    IXLinkUtils.linkToCustomerService(activity, activity.csLink);
                }
            }
        });
    }

    /**
     * Handles the header back button. With a meta target that is an http or https address, it
     * loads that address with isRedirect set, so the target becomes the new bottom of history.
     * Otherwise it steps back one entry. In both paths meta is emptied so it cannot be used twice.
     */
    private void goBack() {
        if (mWebView.canGoBack()) {
            // a back target taken from the page's meta tag takes precedence over the history
            if (null == meta || meta.equalsIgnoreCase("") || !URLUtil.isNetworkUrl(meta)) {
                mWebView.goBack();
                meta = "";
            } else {
                isRedirect = true;
                mWebView.loadUrl(meta);
                meta = "";
            }
        } else {
            // At the top of history the press does nothing beyond logging.
            IXLog.d("ixwebfragment 到顶了");
        }
    }

    /**
     * Returns the WebView to the base address. Callers must not rely on history being empty until
     * the reloaded page has finished.
     */
    public void goHomePage() {
        if (mWebView != null) {
            mWebView.clearHistory();
            // the page before is still in the history: it is cleared again once this one has loaded
            isRedirect = true;
            mWebView.loadUrl(originUrl);
        }
    }

    /**
     * Opens the trade tab on a real account. Guests, a missing activity and an account id with no
     * stored record all end without action. When the current account's group is already real, it
     * selects tab 1, stores index 1 and shows search. Otherwise it switches to a real account
     * first and does the same only on success.
     */
    public void realTrade() {
        if (activity != null && activity.mMainFragment != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        // The guest check comes before any database access, so guests never reach
                        // the account lookup.
                        if (!IXGuestUtils.isGuest(getActivity(), true)) {
                            IXDBAccountMgr dbAccountMgr = new IXDBAccountMgr(IXApplication.getIntance());
                            IXDBAccountGroupMgr accountGroupMgr = new IXDBAccountGroupMgr(IXApplication.getIntance());
                            IxItemAccount.item_account entAccount = dbAccountMgr.queryAccountInfoByAccounId(SharedPreferencesUtils.getInstance().getAccountId());
                            if (entAccount != null) {
                                IxItemAccountGroup.item_account_group item_account_group = accountGroupMgr.queryAccountGroupByGroupId(entAccount.getAccountGroupid());
                                //判断是否是真实账户
                                if (IXAccountHelper.checkIsRealAccount(item_account_group)) {
                                    // Selecting the tab and saving index 1 go together so the
                                    // stored tab index matches what is shown.
                                    activity.mMainFragment.setTabSelection(1, 0);
                                    SharedPreferencesUtils.getInstance().setCurrentTabPageIndex(1);
                                    activity.mMainFragment.showSearchOrFilter();
                                } else {
                                    IXTradeApiHelper.switchToRealAccount(activity, new IXTradeApiHelper.OnSwitchAccountListener() {
                                        @Override
                                        public void onSuccess() {
                                            activity.mMainFragment.setTabSelection(1, 0);
                                            SharedPreferencesUtils.getInstance().setCurrentTabPageIndex(1);
                                            activity.mMainFragment.showSearchOrFilter();
                                        }

                                        @Override
                                        public void onFailure() {

                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Mirror of realTrade: when the current group counts as real, the account is switched to demo
     * before the trade tab is opened; a demo account goes to the tab directly.
     */
    public void demoTrade() {
        if (activity != null && activity.mMainFragment != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        if (!IXGuestUtils.isGuest(getActivity(), true)) {
                            IXDBAccountMgr dbAccountMgr = new IXDBAccountMgr(IXApplication.getIntance());
                            IXDBAccountGroupMgr accountGroupMgr = new IXDBAccountGroupMgr(IXApplication.getIntance());
                            IxItemAccount.item_account entAccount = dbAccountMgr.queryAccountInfoByAccounId(SharedPreferencesUtils.getInstance().getAccountId());
                            if (entAccount != null) {
                                IxItemAccountGroup.item_account_group item_account_group = accountGroupMgr.queryAccountGroupByGroupId(entAccount.getAccountGroupid());
                                if (IXAccountHelper.checkIsRealAccount(item_account_group)) {
                                    IXTradeApiHelper.switchToDemoAccount(activity, new IXTradeApiHelper.OnSwitchAccountListener() {
                                        @Override
                                        public void onSuccess() {
                                            activity.mMainFragment.setTabSelection(1, 0);
                                            SharedPreferencesUtils.getInstance().setCurrentTabPageIndex(1);
                                            activity.mMainFragment.showSearchOrFilter();
                                        }

                                        @Override
                                        public void onFailure() {

                                        }
                                    });
                                } else {
                                    activity.mMainFragment.setTabSelection(1, 0);
                                    SharedPreferencesUtils.getInstance().setCurrentTabPageIndex(1);
                                    activity.mMainFragment.showSearchOrFilter();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The base class network-state callbacks are left empty, so connectivity changes neither
     * reload nor alter the page.
     */
    @Override
    public void onNetSuccess() {

    }

    @Override
    public void onNetFailure() {

    }

    @Override
    public void onNetReconnecting() {

    }

    @Override
    public void onNetConnecting() {

    }

    /**
     * Bridge object behind window.IxJsHook. Methods that touch views post to the UI thread and
     * then check getActivity(), so a call arriving after the fragment detaches does nothing.
     */
    private class JsToJava {
        @JavascriptInterface
        public void jsMethod(String string) {
            meta = string;
        }

        @JavascriptInterface
        public void hideTitle() {
            if (activity != null && activity.mMainFragment != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is set on MainFragment before the bar is hidden so MainFragment
                        // can tell the page asked for it.
                        activity.mMainFragment.isWebTitleShow = false;
                        activity.mMainFragment.hideTitleBar();
                    }
                });
            }
        }

        @JavascriptInterface
        public void appDeposit() {
            if (activity != null && activity.mMainFragment != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            if (!IXGuestUtils.isGuest(getActivity(), true)) {
                                IXDBAccountMgr dbAccountMgr = new IXDBAccountMgr(IXApplication.getIntance());
                                IXDBAccountGroupMgr accountGroupMgr = new IXDBAccountGroupMgr(IXApplication.getIntance());
                                IxItemAccount.item_account entAccount = dbAccountMgr.queryAccountInfoByAccounId(SharedPreferencesUtils.getInstance().getAccountId());
                                if (entAccount != null) {
                                    IxItemAccountGroup.item_account_group item_account_group = accountGroupMgr.queryAccountGroupByGroupId(entAccount.getAccountGroupid());
                                    if (IXAccountHelper.checkIsRealAccount(item_account_group)) {
                                        //入金
                                        IXLinkUtils.linkToDeposit(activity);
                                    } else {
                                        //切换账户在入金
                                        IXToastUtils.showShort(getString(R.string.switch_real_account_tips2));
                                        IXTradeApiHelper.switchToRealAccount(activity, new IXTradeApiHelper.OnSwitchAccountListener() {
                                            @Override
                                            public void onSuccess() {
                                                IXLinkUtils.linkToDeposit(activity);
                                            }

                                            @Override
                                            public void onFailure() {
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void appWithdraw() {
            if (activity != null && activity.mMainFragment != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            if (!IXGuestUtils.isGuest(getActivity(), true)) {
                                //提现
                                IXLinkUtils.linkToWithdrawal(getActivity());
                            }
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void appRegist() {
            if (activity != null && activity.mMainFragment != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            IXLinkUtils.linkToRegister(activity);
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void appLogin() {
            if (activity != null && activity.mMainFragment != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            IXLinkUtils.linkToLogin(activity);
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void appSymbolDetail(long symbolId) {
            if (activity != null && activity.mMainFragment != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            IXLinkUtils.linkToSimbolDetailActivity(activity, symbolId);
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void appCustomerService() {
            if (activity != null && activity.mMainFragment != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && !TextUtils.isEmpty(activity.csLink)) {
                            IXLinkUtils.linkToCustomerService(activity, activity.csLink);
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void appChat() {
            if (activity != null && activity.mMainFragment != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && !TextUtils.isEmpty(activity.csLink)) {
                            IXLinkUtils.linkToCustomerService(activity, activity.csLink);
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void appInvite() {
            if (activity != null && activity.mMainFragment != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        long customerId = SharedPreferencesUtils.getInstance().getGts2CustomerId();
                        String url = "prd".equalsIgnoreCase("PRD") ? "https://deposit.broker.example/activity/invite/friends.html?companyId=RVT&from=banner" + "&customerId=" + customerId + "&customerNumber=" + SharedPreferencesUtils.getInstance().getCustomerNo()
                                + "&isLoginUser=" + IXOtherUtils.getUserType()
                                : "http://192.168.35.218:10276/activity/invite/friends.html?companyId=B&from=banner" + "&customerId=" + customerId + "&customerNumber=" + SharedPreferencesUtils.getInstance().getCustomerNo()
                                + "&isLoginUser=" + IXOtherUtils.getUserType();
                        if (getActivity() != null) {
                            IXLinkUtils.linkToWebActivity(activity, url, "");
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void appDemoTrade() {
            IndexFragment.this.demoTrade();
        }

        @JavascriptInterface
        public void appRealTrade() {
            IndexFragment.this.realTrade();
        }
    }
}
