/*
 * Drives StockMainActivity end to end under Robolectric against the in-process servers of
 * IXStubServers. setUp stores company properties, logs in by mail and waits for the
 * symbol-catalogue broadcast; each test then opens the screen and checks it through views, shadows
 * and reflection. Network replies come from other threads, so until polls a condition while idling
 * the main looper, and next waits for a started screen the same way. Singletons such as the banner
 * flag, hold cache, preferences, TCP connection and server state outlive a test, so tests set what
 * they rely on and tearDown drops the connection.
 */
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
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syveno.android.R;
import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.api.net.IXQuote;
import com.syveno.android.core.bean.tcp.struct.IXTagQuoteRsp;
import com.syveno.android.core.common.Constant;
import com.syveno.android.core.common.IXNotification;
import com.syveno.android.core.bean.IXCompanyProperties;
import com.syveno.android.core.config.IXConfig;
import com.syveno.android.core.helper.IXTradeApiHelper;
import com.syveno.android.core.manage.login.IXLoginManager;
import com.syveno.android.core.manage.login.inf.IXLoginCallBack;
import com.syveno.android.core.net.common.IXResponseParam;
import com.syveno.android.core.net.common.param.IXInnerResponseParam;
import com.syveno.android.core.net.ixtcp.IXHQDataHandler;
import com.syveno.android.core.net.ixtcp.IXTCPManager;
import com.syveno.android.core.net.ixtcp.IXTCPTradeRequest;
import com.syveno.android.core.utils.IxBroadcastManager;
import com.syveno.android.core.view.CustomDialog;
import com.syveno.android.core.utils.SharedPreferencesUtils;
import com.syveno.android.module.banner.IXBannerRequest;
import com.syveno.android.module.login.IxLoginActivity;
import com.syveno.android.module.login.IxRegistActivity;
import com.syveno.android.module.position.IXDealHistoryActivity;
import com.syveno.android.module.position.IxHoldManage;
import com.syveno.android.module.trade.IXSymbolDetailActivity;
import com.syveno.android.module.upgrade.DownloadProgressDialog;
import com.syveno.android.module.upgrade.IXAppUpdateManager;
import com.syveno.android.module.web.IXWebActivity;
import com.syveno.stubs.IXStubServers;
import com.syveno.stubs.IXTradeStub;

import org.apache.mina.core.session.DummySession;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import ix.IxItemOrder;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The main screen after a login against the stand-ins: home page, bridge, positions, update. */
@RunWith(RobolectricTestRunner.class)
public class IXMainScreenTest {

    /**
     * Account ids of the logged-in user's real and demo accounts, checked in the withdraw and
     * deposit URLs and after the account switch.
     */
    private static final long REAL = 2000401;
    private static final long DEMO = 2000402;

    private IXStubServers stubs;
    private final Context app = IXApplication.getIntance();
    private final SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance();
    /**
     * Counted by the receiver registered in setUp; setUp only returns once it is above zero.
     */
    private volatile int rounds;

    @Before
    public void setUp() throws Exception {
        // Started for each test; its state object is also read and edited by tests, for the
        // company key and the minimum version.
        stubs = IXStubServers.start();
        // the prices here are the tests' own: no ticks from the quote stand-in
        stubs.quote.frozen = true;
        // the update check's permission request is the update test's own matter
        shadowOf(IXApplication.getIntance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IXCompanyProperties company = new IXCompanyProperties();
        company.setCompanyId("1008");
        company.setCompanyToken("lm-token-1008");
        company.setApiLoginName("lm_api");
        // the deal history's request is signed with the company's real key
        company.setApiPublicKey(stubs.state.find("companies", "companyId", "1008").get("apiPublicKey").getAsString());
        sp.setCompanyProperties(company);
        // Counts broadcasts of this action; the wait at the end of setUp needs at least one, so
        // tests begin only after it has been sent following login.
        IxBroadcastManager.register(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                rounds++;
            }
        }, new IntentFilter("com.syveno.stock.NOTICE_GROUP_SYMBOL_CATA_LIST_ADD"));
        // The hold cache is a singleton, so clearing it keeps positions loaded in an earlier test
        // out of this one.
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
        // Only onSuccess counts the latch down, so a failure or device-failure reply surfaces here
        // as a timeout after ten seconds with the message login.
        assertTrue("login", done.await(10, TimeUnit.SECONDS));
        until(() -> rounds > 0);
    }

    @After
    public void tearDown() throws Exception {
        // Closing the TCP connection keeps this test's session from carrying into the next, and
        // the quote feed is unfrozen again.
        IXTCPManager.getInstance().destroyConnection();
        stubs.quote.frozen = false;
    }

    /**
     * Polls every 10 ms for up to 15 seconds, idling the main looper after each sleep so callbacks
     * posted from network threads get to run; on timeout fail throws, and a condition that throws
     * ends the test too.
     */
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

    /**
     * Runs the activity through create, start, resume and visible, so its views can be read at
     * once.
     */
    static StockMainActivity open() {
        return Robolectric.buildActivity(StockMainActivity.class).setup().get();
    }

    /** The screen that a opens next, of the class expected. */
    static Intent next(Activity a, Class<?> expected) throws Exception {
        // Waiting with peek leaves the intent queued; getNextStartedActivity then removes it, so
        // successive calls check successive started screens in order.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Looks through every dialog shown since the last ShadowDialog.reset, showing or not, for the
     * one holding the advert image; null if none.
     */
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
        // Clearing the flag lets this opening show the advert; the second opening below checks it
        // is not shown again.
        IXBannerRequest.getInstance().hasShown = false;
        StockMainActivity main = open();
        MainFragment mf = main.mMainFragment;
        assertEquals(0, MainFragment.bottomTabCurrentIndex);
        WebView web = (WebView) main.findViewById(R.id.ix_webview);
        assertEquals("https://uat.broker.example/app/en/index.html?isLoginUser=1&customerNumber=880004", shadowOf(web).getLastLoadedUrl());
        // A title reported by the page through the chrome client appears in the fragment's title
        // bar.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Markets today");
        assertEquals("Markets today", mf.title.getText().toString());
        assertEquals("Real", mf.titleAccountTypeTv.getText().toString());
        assertEquals(View.VISIBLE, mf.circleImageView.getVisibility());
        assertEquals(View.GONE, mf.mTitleBackLl.getVisibility());
        assertEquals(View.VISIBLE, mf.mCsLl.getVisibility());

        // The advert comes after an asynchronous banner request, so it is polled for.
        until(() -> advert() != null);
        Dialog advert = advert();
        advert.findViewById(R.id.adv_iv).performClick();
        assertFalse(advert.isShowing());
        assertEquals(IXConfig.getAPI_DOMAIN_URL() + "/adv/4.html", next(main, IXWebActivity.class).getStringExtra(IXWebActivity.EXTRA_URL));
        // Forgetting earlier dialogs makes advert() see only what the second opening shows; the
        // sleep and idle give a late advert time to appear before the null check.
        ShadowDialog.reset();
        open();
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertEquals(null, advert());
    }

    /** Calls the bridge's method as the page does: on another thread than the main one. */
    private static void js(Object hook, String name, Object... args) throws Exception {
        // Keeps the last declared method of that name, so overloads are not told apart; an unknown
        // name leaves method null and throws at setAccessible.
        Method method = null;
        for (Method m : hook.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                method = m;
            }
        }
        method.setAccessible(true);
        final Method call = method;
        // The call runs on its own thread and is joined, so the bridge must post its UI work to
        // the main looper, which the final idle then runs; an exception inside invoke is thrown on
        // that thread, not in the test.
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

    /**
     * Builds each row through the adapter instead of reading shown children, so rows off screen
     * count too; each name ends with a semicolon.
     */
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
        // The bridge object the page registers as IxJsHook, taken from the shadow so its methods
        // can be called directly.
        Object hook = shadowOf(web).getJavascriptInterface("IxJsHook");
        // a page further in: the back link instead of the head, and the page is asked for its back target
        shadowOf(web).setCanGoBack(true);
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://uat.broker.example/app/en/news.html");
        assertEquals(View.VISIBLE, mf.mTitleBackLl.getVisibility());
        assertEquals(View.GONE, mf.circleImageView.getVisibility());
        // With back history, finishing a page loads a javascript: URL asking the page for its back
        // target; the jsMethod call below is the page's reply.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.IxJsHook.jsMethod("));
        js(hook, "jsMethod", "http://uat.broker.example/app/en/list.html");
        // With a back target known, the first tap loads it; the second tap calls goBack instead,
        // as the count of one shows.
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
        // Symbol id 2 is the one the detail screen titles XAUUSD; tick below uses the same ids.
        js(hook, "appSymbolDetail", 2L);
        Activity detail = Robolectric.buildActivity(IXSymbolDetailActivity.class, next(main, IXSymbolDetailActivity.class)).setup().get();
        assertEquals("XAUUSD", ((TextView) detail.findViewById(R.id.title_tv)).getText().toString());

        // demo trade switches to the demo account and shows its group's symbols
        js(hook, "appDemoTrade");
        // The switch is asynchronous, so the test waits for both the stored account id and the
        // trade tab index.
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

    /**
     * Returns the first still-showing dialog of the type, cast to AlertDialog, so only AlertDialog
     * subclasses fit; null if none is showing.
     */
    private static AlertDialog shown(Class<?> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void theUpdateCheckOffersOrForcesTheStandInVersionThenDownloadsWithProgressAndInstalls() throws Exception {
        // With the banner marked as shown the advert dialog does not open, so shown sees only the
        // update dialogs.
        IXBannerRequest.getInstance().hasShown = true;
        // The manager's private download directory is read by reflection to know where the apk
        // lands; deleting it first makes the length check see only this download.
        Field path = IXAppUpdateManager.class.getDeclaredField("DOWNLOAD_PATH");
        path.setAccessible(true);
        File apk = new File((String) path.get(null), "ixapp.apk");
        apk.getParentFile().getParentFile().mkdirs();
        apk.delete();
        // External storage is rooted two levels above the apk and reported mounted, so the
        // download path resolves under it.
        ShadowEnvironment.setExternalStorageDirectory(apk.getParentFile().getParentFile().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the download passes as this app, signed as it is
        PackageManager pm = app.getPackageManager();
        Signature[] signatures = {new Signature("0a1b2c3d")};
        // The installed package and the downloaded archive report the same signatures, so
        // comparing them matches.
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = signatures;
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = signatures;
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

        // the stand-in's 1111 (minimum 1100) is offered: "update now" downloads
        StockMainActivity main = open();
        until(() -> shown(CustomDialog.class) != null);
        AlertDialog offer = shown(CustomDialog.class);
        assertEquals(app.getString(R.string.find_new_version), shadowOf(offer).getMessage().toString());
        assertEquals("1111", Constant.newVersion);
        // In this dialog the negative button starts the download; it closes the offer and opens
        // the progress dialog.
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(offer.isShowing());
        AlertDialog progress = shown(DownloadProgressDialog.class);
        until(() -> !progress.isShowing());
        // At least 99 allows for rounding of the last progress step; the downloaded file is 16
        // KiB.
        assertTrue(((ProgressDialog) progress).getProgress() >= 99);
        assertEquals(16 * 1024, apk.length());
        // without the install permission its settings screen comes first; its return installs
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.intent.getAction());
        assertEquals(IXAppUpdateManager.INSTALL_PACKAGES_REQUESTCODE, settings.requestCode);
        assertEquals(0, settings.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // The permission is granted before the result comes back as cancelled, as the settings
        // screen returns it, and the install still starts.
        shadowOf(pm).setCanRequestPackageInstalls(true);
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is handed to the installer as a FileProvider content URI rather than a file
        // path.
        assertEquals("content://com.syveno.stock.fileprovider/syveno/ixapp.apk", install.getData().toString());

        // below the minimum the update is forced: one button, and the dialog stays
        JsonObject version = stubs.state.find("versions", "platform", "android");
        version.addProperty("minAvailableVersion", "1200");
        try {
            ShadowDialog.reset();
            open();
            until(() -> shown(CustomDialog.class) != null);
            AlertDialog force = shown(CustomDialog.class);
            assertEquals(app.getString(R.string.force_update_tip), shadowOf(force).getMessage().toString());
            assertFalse(shadowOf(force).isCancelable());
            assertEquals(View.GONE, force.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
            force.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The forced dialog stays open after the tap while the download runs.
            assertTrue(force.isShowing());
            assertTrue(shown(DownloadProgressDialog.class) != null);
            // the download ends here, so that none of its messages reaches the next test's looper
            until(() -> shown(DownloadProgressDialog.class) == null);
        } finally {
            version.addProperty("minAvailableVersion", "1100");
        }
    }

    /** A price pushed on the quote link, through the app's quote handler. */
    private static void tick(long symbolId, int nPrice) {
        // The body is 16 bytes, big-endian as ByteBuffer writes by default: the int 1, the long
        // symbol id and the int price; the price is scaled, e.g. 108500 shows as Now 1.08500 for
        // symbol 1.
        IXInnerResponseParam push = new IXInnerResponseParam();
        push.setCmd(IXQuote.CMD_PRICE);
        push.setBody(ByteBuffer.allocate(16).putInt(1).putLong(symbolId).putInt(nPrice).array());
        // Handed straight to a new quote handler with a dummy session, as if read from the quote
        // link, so the frozen quote server sends nothing.
        new IXHQDataHandler().messageReceived(new DummySession(), push);
    }

    /** The texts of the list's rows on screen, a row's texts joined by "|", rows by "/". */
    private static String rows(ViewGroup list) {
        // Reads only children on screen, which is why the positions test asks for a tall screen.
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            all.append(texts(list.getChildAt(i))).append('/');
        }
        return all.toString();
    }

    /**
     * Depth first: a text view gives its text plus a bar, a group the joined texts of its
     * children, any other view an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * The 1600dp-high screen lets every row of the positions list be laid out as a child, so
     * rows() sees them all.
     */
    @Test
    @Config(qualifiers = "h1600dp")
    public void positionsTabShowsTheAccountByGroupWithItsMoneyAndFollowsTicksTradesItsCloseAndTheAccountSwitch() throws Exception {
        // the symbol of each price notice, G for a gains notice
        StringBuilder heard = new StringBuilder();
        // Records each price update's symbol id, or G when the intent has no Price extra, as for a
        // gains update.
        IntentFilter filter = new IntentFilter(IXNotification.NOTICE_POSITION_PRICE_UPDATE);
        filter.addAction(IXNotification.NOTICE_GAINS_UPDATE);
        IxBroadcastManager.register(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                IXTagQuoteRsp quote = (IXTagQuoteRsp) intent.getSerializableExtra("Price");
                heard.append(quote == null ? "G" : String.valueOf(quote.getStk().getnCodeID()));
            }
        }, filter);
        // Prices sent before the screen opens are the ones the rows show later: symbol 1 at
        // 1.08500, symbol 2 at 2345.10, symbol 3 at 157.20.
        tick(1, 108500);
        tick(2, 234510);
        tick(3, 157200);
        shadowOf(getMainLooper()).idle();
        // the real account holds EURUSD and XAUUSD, not USDJPY: only their prices move its gains
        assertTrue(heard.toString(), heard.toString().matches("([12]G|3)+"));
        StockMainActivity main = open();
        main.findViewById(R.id.tab_position_tv).performClick();
        shadowOf(getMainLooper()).idle();
        ViewGroup list = (ViewGroup) main.findViewById(R.id.ix_hold_listview);
        // newest first: EURUSD (5403, 5401) expanded, then XAUUSD; P/L 50 + 25 + 10.20, commission 0.55,
        // margin 1% of 1.085 x 15000 and 5% of 2345.10 x 2
        until(() -> rows(list).contains("XAUUSD") && rows(list).contains("10,084."));
        assertEquals(app.getString(R.string.tab_position), main.mMainFragment.title.getText().toString());
        // Margin is 162.75 + 234.51 = 397.26; free funds are 10,084.65 - 397.26 = 9,687.39 and
        // margin level 10,084.65 / 397.26 is 2538.55%.
        assertEquals("Floating P/L|85|.20|Net worth|10,084.|65|Margin|397.26|Free funds|9,687|.39|Margin level|2538.55%|/"
                + "Euro / US Dollar|2 positions|/Sell 5000|Open 1.09000  Now 1.08500|25.00 USD|Close|/"
                + "Buy 10000|Open 1.08000  Now 1.08500|50.00 USD|Close|/XAUUSD|1 positions|/", rows(list));

        // the rows and the header follow the tick
        tick(1, 108600);
        until(() -> rows(list).contains("Now 1.08600|60.00 USD") && rows(list).startsWith("Floating P/L|90|.20|"));
        assertTrue(rows(list).contains("Now 1.08600|20.00 USD"));

        // the sell's Close, tapped again before its row is gone: the second finds no position
        ShadowToast.reset();
        // Child 2 is the sell's row: the header comes first, then the EURUSD group row, then its
        // positions newest first.
        View close = list.getChildAt(2).findViewById(R.id.hold_close_tv);
        close.performClick();
        close.performClick();
        // Closing the sell removes its 20, leaving 70.20; the second tap's rejection shows as a
        // toast carrying the result code.
        until(() -> rows(list).contains("Euro / US Dollar|1 positions|/Buy 10000") && rows(list).startsWith("Floating P/L|70|.20|"));
        until(() -> String.valueOf(IXTradeStub.RESULT_ORDER_REJECTED).equals(ShadowToast.getTextOfLatestToast()));
        main.findViewById(R.id.three_point_iv).performClick();
        Activity history = Robolectric.buildActivity(IXDealHistoryActivity.class, next(main, IXDealHistoryActivity.class)).setup().get();
        ListView deals = (ListView) history.findViewById(R.id.deal_history_lv);
        // The history holds the one close, at 5000 and the 1.08600 price.
        until(() -> deals.getChildCount() == 1);
        // the close is listed at the price its row showed
        assertTrue(texts(deals.getChildAt(0)), texts(deals.getChildAt(0)).matches(".*Euro / US Dollar\\|.*\\|5000\\|1\\.08600\\|.*"));

        // a new position
        IXTCPTradeRequest.getInstance().addOrder(IxItemOrder.item_order.newBuilder().setAccountid(REAL).setSymbolid(2)
                .setType(1).setDirection(1).setRequestVolume(1).build(), null);
        until(() -> rows(list).contains("XAUUSD|2 positions"));

        // the demo account: its USDJPY position, 1200 JPY at 157.20 is 7.63 USD
        IXTradeApiHelper.switchToDemoAccount(main, new IXTradeApiHelper.OnSwitchAccountListener() {
            public void onSuccess() {
            }

            public void onFailure() {
            }
        });
        until(() -> rows(list).startsWith("Floating P/L|7|.63|Net worth|5,007.|63|") && rows(list).contains("USDJPY|1 positions"));
        assertFalse(rows(list).contains("XAUUSD"));
    }
}
