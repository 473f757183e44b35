package com.syveno.android.module.index;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.syveno.android.R;
import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.common.Constant;
import com.syveno.android.core.bean.IXCompanyProperties;
import com.syveno.android.core.config.IXConfig;
import com.syveno.android.core.manage.login.IXLoginManager;
import com.syveno.android.core.manage.login.inf.IXLoginCallBack;
import com.syveno.android.core.net.common.IXResponseParam;
import com.syveno.android.core.net.ixtcp.IXTCPManager;
import com.syveno.android.core.utils.IxBroadcastManager;
import com.syveno.android.core.utils.SharedPreferencesUtils;
import com.syveno.android.module.banner.IXBannerRequest;
import com.syveno.android.module.login.IxLoginActivity;
import com.syveno.android.module.login.IxRegistActivity;
import com.syveno.android.module.position.IxHoldManage;
import com.syveno.android.module.trade.IXSymbolDetailActivity;
import com.syveno.android.module.web.IXWebActivity;
import com.syveno.stubs.IXStubServers;
import com.syveno.stubs.IXTradeStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The main screen after a login against the stand-ins: home page, bridge, positions, update. */
@RunWith(RobolectricTestRunner.class)
public class IXMainScreenTest {

    private static final long REAL = 2000401;
    private static final long DEMO = 2000402;

    private IXStubServers stubs;
    private final Context app = IXApplication.getIntance();
    private final SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance();
    private volatile int rounds;

    @Before
    public void setUp() throws Exception {
        stubs = IXStubServers.start();
        // the update check's permission request is the update test's own matter
        shadowOf(IXApplication.getIntance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IXCompanyProperties company = new IXCompanyProperties();
        company.setCompanyId("1008");
        company.setCompanyToken("lm-token-1008");
        company.setApiLoginName("lm_api");
        company.setApiPublicKey("KEY");
        sp.setCompanyProperties(company);
        IxBroadcastManager.register(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                rounds++;
            }
        }, new IntentFilter("com.syveno.stock.NOTICE_GROUP_SYMBOL_CATA_LIST_ADD"));
        IxHoldManage.getInstance().clearCache();
        final CountDownLatch done = new CountDownLatch(1);
        IXLoginManager.loginByMail(app, "fay@example.com", IXTradeStub.md5("pass4567"), new IXLoginCallBack() {
            public void onSuccess(IXResponseParam response) {
                done.countDown();
            }

            public void onFailure(String code, String message) {
            }

            public void onDeviceFailure(IXResponseParam response) {
            }
        });
        assertTrue("login", done.await(10, TimeUnit.SECONDS));
        until(() -> rounds > 0);
    }

    @After
    public void tearDown() {
        IXTCPManager.getInstance().destroyConnection();
    }

    static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    static StockMainActivity open() {
        return Robolectric.buildActivity(StockMainActivity.class).setup().get();
    }

    /** The screen that a opens next, of the class expected. */
    static Intent next(Activity a, Class<?> expected) throws Exception {
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Dialog advert() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.adv_iv) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void opensOnTheHomePageWithItsTitleAndTheAccountHeadAndShowsTheAdvertOnce() throws Exception {
        IXBannerRequest.getInstance().hasShown = false;
        StockMainActivity main = open();
        MainFragment mf = main.mMainFragment;
        assertEquals(0, MainFragment.bottomTabCurrentIndex);
        WebView web = (WebView) main.findViewById(R.id.ix_webview);
        assertEquals("http://uat.broker.example/app/en/index.html?isLoginUser=1&customerNumber=880004", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Markets today");
        assertEquals("Markets today", mf.title.getText().toString());
        assertEquals("Real", mf.titleAccountTypeTv.getText().toString());
        assertEquals(View.VISIBLE, mf.circleImageView.getVisibility());
        assertEquals(View.GONE, mf.mTitleBackLl.getVisibility());
        assertEquals(View.VISIBLE, mf.mCsLl.getVisibility());

        until(() -> advert() != null);
        Dialog advert = advert();
        advert.findViewById(R.id.adv_iv).performClick();
        assertFalse(advert.isShowing());
        assertEquals(IXConfig.getAPI_DOMAIN_URL() + "/adv/4.html", next(main, IXWebActivity.class).getStringExtra(IXWebActivity.EXTRA_URL));
        ShadowDialog.reset();
        open();
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertEquals(null, advert());
    }

    /** Calls the bridge's method as the page does: on another thread than the main one. */
    private static void js(Object hook, String name, Object... args) throws Exception {
        Method method = null;
        for (Method m : hook.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                method = m;
            }
        }
        method.setAccessible(true);
        final Method call = method;
        Thread page = new Thread(() -> {
            try {
                call.invoke(hook, args);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        page.start();
        page.join();
        shadowOf(getMainLooper()).idle();
    }

    private static String symbols(StockMainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.trade_symbol_lv);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.append(((TextView) row.findViewById(R.id.symbol_name_tv)).getText()).append(';');
        }
        return names.toString();
    }

    @Test
    public void theBridgeGoesBackHidesTheTitleOpensTheScreensAndSwitchesAccountsToTrade() throws Exception {
        StockMainActivity main = open();
        MainFragment mf = main.mMainFragment;
        WebView web = (WebView) main.findViewById(R.id.ix_webview);
        Object hook = shadowOf(web).getJavascriptInterface("IxJsHook");
        // a page further in: the back link instead of the head, and the page is asked for its back target
        shadowOf(web).setCanGoBack(true);
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://uat.broker.example/app/en/news.html");
        assertEquals(View.VISIBLE, mf.mTitleBackLl.getVisibility());
        assertEquals(View.GONE, mf.circleImageView.getVisibility());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.IxJsHook.jsMethod("));
        js(hook, "jsMethod", "http://uat.broker.example/app/en/list.html");
        mf.mTitleBackLl.performClick();
        assertEquals("http://uat.broker.example/app/en/list.html", shadowOf(web).getLastLoadedUrl());
        mf.mTitleBackLl.performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        js(hook, "hideTitle");
        assertEquals(View.GONE, main.findViewById(R.id.main_title_rl).getVisibility());

        String front = IXConfig.getFront_URL();
        js(hook, "appWithdraw");
        assertEquals(front + "/withdraw.html?accountId=" + REAL, next(main, IXWebActivity.class).getStringExtra(IXWebActivity.EXTRA_URL));
        js(hook, "appRegist");
        next(main, IxRegistActivity.class);
        js(hook, "appLogin");
        next(main, IxLoginActivity.class);
        js(hook, "appCustomerService");
        assertEquals(main.csLink, next(main, IXWebActivity.class).getStringExtra(IXWebActivity.EXTRA_URL));
        js(hook, "appChat");
        assertEquals(main.csLink, next(main, IXWebActivity.class).getStringExtra(IXWebActivity.EXTRA_URL));
        js(hook, "appSymbolDetail", 2L);
        Activity detail = Robolectric.buildActivity(IXSymbolDetailActivity.class, next(main, IXSymbolDetailActivity.class)).setup().get();
        assertEquals("XAUUSD", ((TextView) detail.findViewById(R.id.title_tv)).getText().toString());

        // demo trade switches to the demo account and shows its group's symbols
        js(hook, "appDemoTrade");
        until(() -> sp.getAccountId() == DEMO && MainFragment.bottomTabCurrentIndex == 1);
        shadowOf(getMainLooper()).idle();
        assertEquals("Demo", mf.titleAccountTypeTv.getText().toString());
        assertEquals(app.getString(R.string.tab_trade), mf.title.getText().toString());
        assertEquals(View.VISIBLE, mf.mChoiceIv.getVisibility());
        assertEquals("Euro / US Dollar;USDJPY;", symbols(main));
        // a deposit from the demo account goes through the real one
        ShadowToast.reset();
        js(hook, "appDeposit");
        assertEquals(app.getString(R.string.switch_real_account_tips2), ShadowToast.getTextOfLatestToast());
        assertEquals(front + "/deposit.html?accountId=" + REAL, next(main, IXWebActivity.class).getStringExtra(IXWebActivity.EXTRA_URL));
        js(hook, "appRealTrade");
        assertEquals("Euro / US Dollar;XAUUSD;", symbols(main));
        // the visitor is sent to log in
        sp.setEmail(Constant.VISITOR_EMAIL);
        js(hook, "appWithdraw");
        next(main, IxLoginActivity.class);
    }
}
