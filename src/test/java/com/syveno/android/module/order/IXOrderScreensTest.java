/*
 * Robolectric tests that log in through the login screen, place market orders from the trade tab's
 * symbol rows and follow the order result screen as updates arrive. They also open the deal
 * history list and its detail screen. Each test starts IXStubServers, grants storage permission
 * and clears the position cache; teardown drops the TCP connection so the next login reconnects.
 * Screens started by the app are built by the test from the recorded intents, and their results
 * are delivered by hand. Price ticks and order updates reach screens through broadcasts, which the
 * tests either observe or send themselves.
 */
package com.syveno.android.module.order;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syveno.android.R;
import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolMgr;
import com.syveno.android.core.api.util.IXNumberUtils;
import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.api.net.IXQuote;
import com.syveno.android.core.bean.tcp.struct.IXStkID;
import com.syveno.android.core.bean.tcp.struct.IXTagQuoteRsp;
import com.syveno.android.core.common.IXNotification;
import com.syveno.android.core.config.IXConfig;
import com.syveno.android.core.manage.IXPositionManager;
import com.syveno.android.core.net.ixtcp.IXTCPManager;
import com.syveno.android.core.utils.IxBroadcastManager;
import com.syveno.android.core.utils.SharedPreferencesUtils;
import com.syveno.android.module.index.MainFragment;
import com.syveno.android.module.index.StockMainActivity;
import com.syveno.android.module.login.IxLoginActivity;
import com.syveno.android.module.position.IXDealHistoryActivity;
import com.syveno.android.module.position.IXDealHistoryDetailActivity;
import com.syveno.android.module.position.IxHoldManage;
import com.syveno.android.module.position.adapter.PositionModel;
import com.syveno.android.module.trade.IXSymbolDetailActivity;
import com.syveno.stubs.IXStubServers;

import ix.IxItemOrder;
import ix.IxItemSymbol;
import ix.IxProtoOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** Orders placed from the trade tab and their result screen; the deal history and its detail; against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class IXOrderScreensTest {

    /**
     * Account ids the server assigns to Eve and Dan; logIn waits for them and the position lookups
     * use them.
     */
    private static final long EVE = 2000301;
    private static final long DAN = 2000201;
    private final IXApplication app = IXApplication.getIntance();

    @Before
    public void setUp() throws Exception {
        // The handle is not kept; these tests read results only from the screens and managers.
        IXStubServers.start();
        // the main screen's update check then needs no permission screen
        shadowOf(IXApplication.getIntance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Cleared so positions held from an earlier test do not show up in this one.
        IxHoldManage.getInstance().clearCache();
    }

    /** Logs in on the login screen; returns the main screen it opens, once the login round is in. */
    static StockMainActivity logIn(String email, String password, long accountId) throws Exception {
        // Waits for the company first, because the login request needs complete company
        // properties.
        IxLoginActivity login = Robolectric.buildActivity(IxLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_company_code)).setText("syv1");
        until(() -> IXConfig.isCompanyFull(SharedPreferencesUtils.getInstance().getCompanyProperties()));
        ((TextView) login.findViewById(R.id.phone_number_et)).setText(email);
        ((TextView) login.findViewById(R.id.password_login_et)).setText(password);
        login.findViewById(R.id.login_bt).performClick();
        // The main screen starts before the login round has finished loading.
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        // the round ends with the group's symbols
        until(() -> SharedPreferencesUtils.getInstance().getAccountId() == accountId
                && new IXDBSymbolMgr(IXApplication.getIntance()).queryGroupSymbols(101).size() == 2);
        // Pops the for-result record so the plain intent read next is this same launch.
        shadowOf(login).getNextStartedActivityForResult();
        return Robolectric.buildActivity(StockMainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed.
        IXTCPManager.getInstance().destroyConnection();
    }

    /**
     * Unlike a round count, this uses a 15-second wall-clock deadline, so slow looper work counts
     * against it too.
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

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types the volume into the trade tab's EURUSD row and taps its buy or sell; returns the result screen. */
    private static IXOrderCommitActivity order(StockMainActivity main, String volume, int button) throws Exception {
        // Waits for both symbol rows; row 0 must be EURUSD, named "Euro / US Dollar".
        ListView list = (ListView) main.findViewById(R.id.trade_symbol_lv);
        until(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        assertEquals("Euro / US Dollar", ((TextView) row.findViewById(R.id.symbol_name_tv)).getText().toString());
        ((TextView) row.findViewById(R.id.symbol_volume_et)).setText(volume);
        row.findViewById(button).performClick();
        // The result screen is started for a result, so it is read from the for-result queue.
        until(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(IXOrderCommitActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(IXOrderCommitActivity.class, intent).setup().get();
    }

    /** The price the trade tab's row at index shows. */
    private static String price(ListView list, int index) {
        // Builds a fresh row through the adapter with no recycled view, so the price reflects
        // current data even before the list lays out again.
        return ((TextView) list.getAdapter().getView(index, null, list).findViewById(R.id.symbol_price_tv)).getText().toString();
    }

    /** Taps the result screen's button and hands its result to the main screen, as the system does. */
    private static void leave(StockMainActivity main, IXOrderCommitActivity result, int button) {
        // The button must finish the result screen. Its result code and intent go to the main
        // screen, and the idle lets the tab switch run.
        result.findViewById(button).performClick();
        assertTrue(result.isFinishing());
        ShadowActivity shadow = shadowOf(result);
        shadowOf(main).receiveResult(result.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        shadowOf(getMainLooper()).idle();
    }

    private static int icon(IXOrderCommitActivity result) {
        // Resource id the status icon's background was inflated from, comparable with the mipmap
        // ids.
        return shadowOf(result.findViewById(R.id.order_status_iv).getBackground()).getCreatedFromResId();
    }

    @Test
    public void marketBuyAndSellAtTheTabsMovingPricesFollowTheFillAndDoneOrPositionsLeaveTheTradeTab() throws Exception {
        StockMainActivity main = logIn("eve@example.com", "pass3456", EVE);
        // The idle lets the trade tab's fragment attach before its list is read.
        main.findViewById(R.id.tab_trade_tv).performClick();
        shadowOf(getMainLooper()).idle();
        // Eve holds nothing: the tab subscribes its symbols' prices itself
        ListView symbols = (ListView) main.findViewById(R.id.trade_symbol_lv);
        until(() -> symbols.getAdapter().getCount() == 2);
        // Snapshots both prices; the wait passes only once both change and neither shows no_price,
        // which proves ticks are arriving.
        String[] shown = {price(symbols, 0), price(symbols, 1)};
        until(() -> !price(symbols, 0).equals(shown[0]) && !price(symbols, 1).equals(shown[1])
                && !(price(symbols, 0) + price(symbols, 1)).contains(app.getString(R.string.no_price)));

        IXOrderCommitActivity buy = order(main, "10000", R.id.symbol_buy_tv);
        // The screen opens as submitted, with the waiting icon, before any fill arrives.
        assertEquals(app.getString(R.string.order_submitted), text(buy, R.id.order_status_tv));
        assertEquals(R.mipmap.order_wait, icon(buy));
        assertEquals("Buy|Market order|10,000 EUR|Euro / US Dollar", text(buy, R.id.order_direction_tv) + "|"
                + text(buy, R.id.order_type_tv) + "|" + text(buy, R.id.order_number_tv) + "|" + text(buy, R.id.order_name_tv));
        IxItemOrder.item_order placed = (IxItemOrder.item_order) buy.getIntent().getSerializableExtra(IXOrderCommitActivity.EXTRA_ORDER);
        // A real market price was placed, not zero.
        assertTrue(placed.getRequestPrice() > 1);
        // margin: 1% of the volume at the price the order was placed at; commission 30 millionths a unit
        String margin = IXNumberUtils.formateCurrency(IXNumberUtils.ixKeepPrecisionMoney(placed.getRequestPrice() * 100, 2));
        assertEquals(margin, buy.getIntent().getStringExtra(IXOrderCommitActivity.EXTRA_MARGIN));

        // The fill turns the status to executed and fills in the tips line.
        until(() -> text(buy, R.id.order_status_tv).equals(app.getString(R.string.order_executed))
                && text(buy, R.id.tv_has_tips1).startsWith("Lottery Number : "));
        assertEquals(R.mipmap.new_order_check, icon(buy));
        // The execute price shown is the opened position's open price kept to 5 digits.
        PositionModel opened = (PositionModel) IXPositionManager.getInstance().getSymbolIdToPositionArr(EVE, 1).get(0);
        assertEquals(IXNumberUtils.ixKeepPrecision(opened.position.getOpenPrice(), 5), text(buy, R.id.order_excute_price_tv));
        // Commission is 10000 × 0.00003 = 0.30.
        assertEquals(margin + "|0.30", text(buy, R.id.order_margin_tv) + "|" + text(buy, R.id.order_commission_tv));
        leave(main, buy, R.id.finish_bnt);
        assertEquals(IXOrderCommitActivity.RESULT_FINISH_ORDER_PAGE, shadowOf(buy).getResultCode());
        // Done leaves the result screen with RESULT_FINISH_ORDER_PAGE, and the main screen goes to
        // the home tab.
        assertEquals("done leaves for the home tab", 0, MainFragment.bottomTabCurrentIndex);

        main.findViewById(R.id.tab_trade_tv).performClick();
        shadowOf(getMainLooper()).idle();
        IXOrderCommitActivity sell = order(main, "20000", R.id.symbol_sell_tv);
        until(() -> text(sell, R.id.order_status_tv).equals(app.getString(R.string.order_executed)));
        assertEquals("Sell|20,000 EUR", text(sell, R.id.order_direction_tv) + "|" + text(sell, R.id.order_number_tv));
        // Go-to-position switches to tab 2, whose hold list then shows both opened positions.
        leave(main, sell, R.id.btn_go_position);
        assertEquals(2, MainFragment.bottomTabCurrentIndex);
        ViewGroup hold = (ViewGroup) main.findViewById(R.id.ix_hold_listview);
        until(() -> shows(hold, "Sell 20000") && shows(hold, "Buy 10000"));
    }

    @Test
    public void aRefusedVolumeShowsTheServersReasonAndContinueStaysOnTheTradeTab() throws Exception {
        StockMainActivity main = logIn("eve@example.com", "pass3456", EVE);
        main.findViewById(R.id.tab_trade_tv).performClick();
        shadowOf(getMainLooper()).idle();
        // The position count is recorded first so the refused order can be shown to open none.
        int held = IXPositionManager.getInstance().getSymbolIdToPositionArr(EVE, 1).size();
        // A volume of 10 is refused by the server.
        IXOrderCommitActivity refused = order(main, "10", R.id.symbol_buy_tv);
        // the language table's text for the stand-in's code 0x170102
        until(() -> text(refused, R.id.order_status_tv).equals("The volume is outside the symbol's limits"));
        assertEquals(R.mipmap.new_order_error, icon(refused));
        leave(main, refused, R.id.btn_continue);
        // Continue ends with RESULT_CANCELED and keeps the trade tab, index 1.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
        assertEquals(1, MainFragment.bottomTabCurrentIndex);
        assertEquals(held, IXPositionManager.getInstance().getSymbolIdToPositionArr(EVE, 1).size());
    }

    @Test
    public void aPartialFillShowsTheMarginOfTheFilledVolumeAndAnUnknownSymbolStillDraws() throws Exception {
        logIn("eve@example.com", "pass3456", EVE);
        // Order 77 sells 10000 of symbol 1 at 1.1; the update below fills only 4000 at 1.2.
        IxItemOrder.item_order order = IxItemOrder.item_order.newBuilder().setId(77).setAccountid(EVE).setSymbolid(1)
                .setType(1).setStatus(1).setDirection(2).setRequestVolume(10000).setRequestPrice(1.1).build();
        IXOrderCommitActivity result = Robolectric.buildActivity(IXOrderCommitActivity.class, new Intent(app, IXOrderCommitActivity.class)
                .putExtra(IXOrderCommitActivity.EXTRA_ORDER, order).putExtra(IXOrderCommitActivity.EXTRA_MARGIN, "110.00")
                .putExtra(IXOrderCommitActivity.EXTRA_SYMBOL, new IXDBSymbolMgr(app).querySymbolById(1))
                .putExtra(IXOrderCommitActivity.EXTRA_ORDER_COLLECTION, new IXOrderCollection())).setup().get();
        IxProtoOrder.proto_order_update partial = IxProtoOrder.proto_order_update.newBuilder().setOrder(order.toBuilder()
                .setStatus(2).setExecuteVolume(4000).setExecutePrice(1.2)).build();
        // Sent the way the network layer announces order updates; the idle delivers it to the open
        // result screen.
        IxBroadcastManager.send(app, new Intent(IXNotification.NOTICE_ORDER_UPDATE).putExtra("proto_order_update", partial));
        shadowOf(getMainLooper()).idle();
        // 1% of 4000 at 1.2, kept to the symbol's 5 digits
        assertEquals("48.00000|4,000 EUR", text(result, R.id.order_margin_tv) + "|" + text(result, R.id.order_number_tv));

        // a symbol the local table lacks: drawn from the symbol passed in
        IXOrderCommitActivity unknown = Robolectric.buildActivity(IXOrderCommitActivity.class, new Intent(app, IXOrderCommitActivity.class)
                .putExtra(IXOrderCommitActivity.EXTRA_ORDER, order.toBuilder().setSymbolid(9).build())
                .putExtra(IXOrderCommitActivity.EXTRA_SYMBOL, IxItemSymbol.item_symbol.newBuilder().setId(9).setDigits(3).setVolDigits(1).build()))
                .setup().get();
        // Symbol 9 has 1 volume digit and 3 price digits, giving "10,000.0" and "1.100".
        assertEquals("10,000.0|1.100", text(unknown, R.id.order_number_tv) + "|" + text(unknown, R.id.order_price_tv));
    }

    /** Taps a view of the list's row at index and returns the row. */
    private static View tap(ListView list, int index, int id) {
        // Reads the row laid out at that index, so the index must be on screen; the idle runs the
        // click's posted work.
        View row = list.getChildAt(index);
        row.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        return row;
    }

    /**
     * Unlike the login file's helper, this one builds and returns the started screen.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void dealHistoryListsTheDealsWhoseRowsExpandAndOpenTheirDetail() throws Exception {
        StockMainActivity main = logIn("dan@example.com", "pass2345", DAN);
        // The three-point icon on the main screen opens the deal history.
        main.findViewById(R.id.three_point_iv).performClick();
        IXDealHistoryActivity history = next(main, IXDealHistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.deal_history_lv);
        until(() -> list.getChildCount() == 2);
        // newest first: a stop-out of a symbol the app doesn't know, then the EURUSD buy
        assertTrue(shows(list.getChildAt(0), "GBPCHF") && shows(list.getChildAt(0), "Sell") && shows(list.getChildAt(0), "5000"));
        // Each text must be the whole text of some view in the row.
        View buy = list.getChildAt(1);
        for (String text : new String[]{"Euro / US Dollar", "EURUSD", "FX", "Filled", "Buy", "10000", "1.08000", "06-04", "08:00:00"}) {
            assertTrue(text, shows(buy, text));
        }
        // Tapping a row expands its buttons; tapping another collapses the first, and a second tap
        // collapses it again, so at most one stays open.
        assertEquals(View.VISIBLE, tap(list, 1, R.id.hold_item_rootview).findViewById(R.id.btn_layout).getVisibility());
        tap(list, 0, R.id.hold_item_rootview);
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.btn_layout).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.btn_layout).getVisibility());
        assertEquals(View.GONE, tap(list, 0, R.id.hold_item_rootview).findViewById(R.id.btn_layout).getVisibility());

        // EURUSD's ticks, which the symbol screen subscribes (those of Dan's positions stopped
        // first) and the deal's screen must not stop
        List<Long> ticks = new CopyOnWriteArrayList<>();
        IxBroadcastManager.register(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ticks.add(((IXTagQuoteRsp) intent.getSerializableExtra("Price")).getStk().getnCodeID());
            }
        }, new IntentFilter(IXNotification.NOTICE_POSITION_PRICE_UPDATE));
        // Code 3 ticks show the position subscriptions are running before EURUSD (exchange 1, code
        // 1) is unsubscribed.
        until(() -> ticks.contains(3L));
        IXStkID eurusd = new IXStkID();
        eurusd.setcExchID(1);
        eurusd.setnCodeID(1);
        IXQuote.unSubscribeDetail(Collections.singletonList(eurusd), null);
        // Waits, then drains ticks already in flight before the list is cleared.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        ticks.clear();
        // The quote button opens the symbol screen for id 1; its subscription brings EURUSD ticks
        // back.
        tap(list, 1, R.id.quote_price_btn);
        assertEquals(1, next(history, IXSymbolDetailActivity.class).getIntent().getLongExtra(IXSymbolDetailActivity.EXTRA_SYMBOL_ID, 0));
        until(() -> ticks.contains(1L));
        // The row's details button opens the detail screen for that deal.
        tap(list, 1, R.id.history_details_tv);
        until(() -> shadowOf(history).peekNextStartedActivity() != null);
        ActivityController<IXDealHistoryDetailActivity> shown = Robolectric.buildActivity(IXDealHistoryDetailActivity.class,
                shadowOf(history).getNextStartedActivity()).setup();
        IXDealHistoryDetailActivity detail = shown.get();
        assertEquals("Euro / US Dollar|EURUSD|FX|Real account|Buy|Filled|Placed at 2024-06-04 08:00:00|Filled at 2024-06-04 08:00:00"
                + "|Market order|Market price|10000|1.080|10000|0.30|USD", texts(detail, R.id.order_symbol_name, R.id.name_code_tv,
                R.id.symbol_type_tv, R.id.account_type, R.id.buy_or_sale_tv, R.id.order_status_iv, R.id.order_open_time,
                R.id.order_close_time, R.id.order_type, R.id.order_price, R.id.order_lots, R.id.transaction_price,
                R.id.transaction_lots, R.id.order_commission, R.id.account_unit));

        // Pausing the detail screen must leave the symbol screen's EURUSD subscription running, so
        // code 1 ticks keep arriving.
        shown.pause();
        Thread.sleep(1000);
        shadowOf(getMainLooper()).idle();
        ticks.clear();
        until(() -> ticks.contains(1L));
        // Unsubscribed again to leave no EURUSD subscription behind.
        IXQuote.unSubscribeDetail(Collections.singletonList(eurusd), null);

        // a deal of a symbol the app doesn't know
        tap(list, 0, R.id.history_details_tv);
        IXDealHistoryDetailActivity unknown = next(history, IXDealHistoryDetailActivity.class);
        assertEquals(app.getString(R.string.data_error), ShadowToast.getTextOfLatestToast());
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void anOrderPassedAsItemOrderShowsItsPartFill() throws Exception {
        logIn("dan@example.com", "pass2345", DAN);
        // Init volume 10000 shows as ordered lots and execute volume 6000 as filled; expire type 2
        // reads as valid for the week.
        IxItemOrder.item_order order = IxItemOrder.item_order.newBuilder().setId(6101).setAccountid(DAN).setSymbolid(1)
                .setType(2).setStatus(1).setDirection(2).setInitVolume(10000).setRequestVolume(4000).setExecuteVolume(6000)
                .setPositionid(5101).setRequestPrice(1.07).setExecutePrice(1.0701).setExpireType(2).build();
        IXDealHistoryDetailActivity detail = Robolectric.buildActivity(IXDealHistoryDetailActivity.class,
                new Intent(app, IXDealHistoryDetailActivity.class).putExtra(IXDealHistoryDetailActivity.ITEMORDER, order)).setup().get();
        // With no commission in the order, the commission field shows "--".
        assertEquals("Sell|Partly filled|Limit order|1.07000|10000|1.070|6000|--|Valid for the week", texts(detail,
                R.id.buy_or_sale_tv, R.id.order_status_iv, R.id.order_type, R.id.order_price, R.id.order_lots,
                R.id.transaction_price, R.id.transaction_lots, R.id.order_commission, R.id.order_due_time));
    }

    private static String texts(Activity a, int... ids) {
        StringBuilder all = new StringBuilder();
        for (int id : ids) {
            // Joins the texts with "|", with no separator before the first.
            all.append(all.length() == 0 ? "" : "|").append(text(a, id));
        }
        return all.toString();
    }

    /** Whether a TextView under view shows the text. */
    static boolean shows(View view, String text) {
        // Depth-first search that stops at the first view whose whole text equals the given
        // string.
        boolean found = view instanceof TextView && ((TextView) view).getText().toString().equals(text);
        for (int i = 0; !found && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = shows(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }
}
