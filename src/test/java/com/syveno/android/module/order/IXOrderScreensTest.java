package com.syveno.android.module.order;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syveno.android.R;
import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolMgr;
import com.syveno.android.core.api.util.IXNumberUtils;
import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.common.IXNotification;
import com.syveno.android.core.config.IXConfig;
import com.syveno.android.core.manage.IXPositionManager;
import com.syveno.android.core.net.ixtcp.IXTCPManager;
import com.syveno.android.core.utils.IxBroadcastManager;
import com.syveno.android.core.utils.SharedPreferencesUtils;
import com.syveno.android.module.index.MainFragment;
import com.syveno.android.module.index.StockMainActivity;
import com.syveno.android.module.login.IxLoginActivity;
import com.syveno.android.module.position.IxHoldManage;
import com.syveno.android.module.position.adapter.PositionModel;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

/** Orders placed from the trade tab against the trade stand-in, and their result screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class IXOrderScreensTest {

    private static final long EVE = 2000301;
    private final IXApplication app = IXApplication.getIntance();

    @Before
    public void setUp() throws Exception {
        IXStubServers.start();
        // the main screen's update check then needs no permission screen
        shadowOf(IXApplication.getIntance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IxHoldManage.getInstance().clearCache();
    }

    /** Logs in on the login screen; returns the main screen it opens, once the login round is in. */
    static StockMainActivity logIn(String email, String password, long accountId) throws Exception {
        IxLoginActivity login = Robolectric.buildActivity(IxLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_company_code)).setText("syv1");
        until(() -> IXConfig.isCompanyFull(SharedPreferencesUtils.getInstance().getCompanyProperties()));
        ((TextView) login.findViewById(R.id.phone_number_et)).setText(email);
        ((TextView) login.findViewById(R.id.password_login_et)).setText(password);
        login.findViewById(R.id.login_bt).performClick();
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        // the round ends with the group's symbols
        until(() -> SharedPreferencesUtils.getInstance().getAccountId() == accountId
                && new IXDBSymbolMgr(IXApplication.getIntance()).queryGroupSymbols(101).size() == 2);
        shadowOf(login).getNextStartedActivityForResult();
        return Robolectric.buildActivity(StockMainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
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

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types the volume into the trade tab's EURUSD row and taps its buy or sell; returns the result screen. */
    private static IXOrderCommitActivity order(StockMainActivity main, String volume, int button) throws Exception {
        ListView list = (ListView) main.findViewById(R.id.trade_symbol_lv);
        until(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        assertEquals("Euro / US Dollar", ((TextView) row.findViewById(R.id.symbol_name_tv)).getText().toString());
        ((TextView) row.findViewById(R.id.symbol_volume_et)).setText(volume);
        row.findViewById(button).performClick();
        until(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(IXOrderCommitActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(IXOrderCommitActivity.class, intent).setup().get();
    }

    /** Taps the result screen's button and hands its result to the main screen, as the system does. */
    private static void leave(StockMainActivity main, IXOrderCommitActivity result, int button) {
        result.findViewById(button).performClick();
        assertTrue(result.isFinishing());
        ShadowActivity shadow = shadowOf(result);
        shadowOf(main).receiveResult(result.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        shadowOf(getMainLooper()).idle();
    }

    private static int icon(IXOrderCommitActivity result) {
        return shadowOf(result.findViewById(R.id.order_status_iv).getBackground()).getCreatedFromResId();
    }

    @Test
    public void marketBuyAndSellFollowTheFillAndDoneOrPositionsLeaveTheTradeTab() throws Exception {
        StockMainActivity main = logIn("eve@example.com", "pass3456", EVE);
        main.findViewById(R.id.tab_trade_tv).performClick();
        shadowOf(getMainLooper()).idle();

        IXOrderCommitActivity buy = order(main, "10000", R.id.symbol_buy_tv);
        assertEquals(app.getString(R.string.order_submitted), text(buy, R.id.order_status_tv));
        assertEquals(R.mipmap.order_wait, icon(buy));
        assertEquals("Buy|Market order|10,000 EUR|Euro / US Dollar", text(buy, R.id.order_direction_tv) + "|"
                + text(buy, R.id.order_type_tv) + "|" + text(buy, R.id.order_number_tv) + "|" + text(buy, R.id.order_name_tv));
        IxItemOrder.item_order placed = (IxItemOrder.item_order) buy.getIntent().getSerializableExtra(IXOrderCommitActivity.EXTRA_ORDER);
        // margin: 1% of the volume at the price the order was placed at; commission 30 millionths a unit
        String margin = IXNumberUtils.formateCurrency(IXNumberUtils.ixKeepPrecisionMoney(placed.getRequestPrice() * 100, 2));
        assertEquals(margin, buy.getIntent().getStringExtra(IXOrderCommitActivity.EXTRA_MARGIN));

        until(() -> text(buy, R.id.order_status_tv).equals(app.getString(R.string.order_executed))
                && text(buy, R.id.tv_has_tips1).startsWith("Lottery Number : "));
        assertEquals(R.mipmap.new_order_check, icon(buy));
        PositionModel opened = (PositionModel) IXPositionManager.getInstance().getSymbolIdToPositionArr(EVE, 1).get(0);
        assertEquals(IXNumberUtils.ixKeepPrecision(opened.position.getOpenPrice(), 5), text(buy, R.id.order_excute_price_tv));
        assertEquals(margin + "|0.30", text(buy, R.id.order_margin_tv) + "|" + text(buy, R.id.order_commission_tv));
        leave(main, buy, R.id.finish_bnt);
        assertEquals(IXOrderCommitActivity.RESULT_FINISH_ORDER_PAGE, shadowOf(buy).getResultCode());
        assertEquals("done leaves for the home tab", 0, MainFragment.bottomTabCurrentIndex);

        main.findViewById(R.id.tab_trade_tv).performClick();
        shadowOf(getMainLooper()).idle();
        IXOrderCommitActivity sell = order(main, "20000", R.id.symbol_sell_tv);
        until(() -> text(sell, R.id.order_status_tv).equals(app.getString(R.string.order_executed)));
        assertEquals("Sell|20,000 EUR", text(sell, R.id.order_direction_tv) + "|" + text(sell, R.id.order_number_tv));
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
        int held = IXPositionManager.getInstance().getSymbolIdToPositionArr(EVE, 1).size();
        IXOrderCommitActivity refused = order(main, "10", R.id.symbol_buy_tv);
        // the language table's text for the stand-in's code 0x170102
        until(() -> text(refused, R.id.order_status_tv).equals("The volume is outside the symbol's limits"));
        assertEquals(R.mipmap.new_order_error, icon(refused));
        leave(main, refused, R.id.btn_continue);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
        assertEquals(1, MainFragment.bottomTabCurrentIndex);
        assertEquals(held, IXPositionManager.getInstance().getSymbolIdToPositionArr(EVE, 1).size());
    }

    @Test
    public void aPartialFillShowsTheMarginOfTheFilledVolumeAndAnUnknownSymbolStillDraws() throws Exception {
        logIn("eve@example.com", "pass3456", EVE);
        IxItemOrder.item_order order = IxItemOrder.item_order.newBuilder().setId(77).setAccountid(EVE).setSymbolid(1)
                .setType(1).setStatus(1).setDirection(2).setRequestVolume(10000).setRequestPrice(1.1).build();
        IXOrderCommitActivity result = Robolectric.buildActivity(IXOrderCommitActivity.class, new Intent(app, IXOrderCommitActivity.class)
                .putExtra(IXOrderCommitActivity.EXTRA_ORDER, order).putExtra(IXOrderCommitActivity.EXTRA_MARGIN, "110.00")
                .putExtra(IXOrderCommitActivity.EXTRA_SYMBOL, new IXDBSymbolMgr(app).querySymbolById(1))
                .putExtra(IXOrderCommitActivity.EXTRA_ORDER_COLLECTION, new IXOrderCollection())).setup().get();
        IxProtoOrder.proto_order_update partial = IxProtoOrder.proto_order_update.newBuilder().setOrder(order.toBuilder()
                .setStatus(2).setExecuteVolume(4000).setExecutePrice(1.2)).build();
        IxBroadcastManager.send(app, new Intent(IXNotification.NOTICE_ORDER_UPDATE).putExtra("proto_order_update", partial));
        shadowOf(getMainLooper()).idle();
        // 1% of 4000 at 1.2, kept to the symbol's 5 digits
        assertEquals("48.00000|4,000 EUR", text(result, R.id.order_margin_tv) + "|" + text(result, R.id.order_number_tv));

        // a symbol the local table lacks: drawn from the symbol passed in
        IXOrderCommitActivity unknown = Robolectric.buildActivity(IXOrderCommitActivity.class, new Intent(app, IXOrderCommitActivity.class)
                .putExtra(IXOrderCommitActivity.EXTRA_ORDER, order.toBuilder().setSymbolid(9).build())
                .putExtra(IXOrderCommitActivity.EXTRA_SYMBOL, IxItemSymbol.item_symbol.newBuilder().setId(9).setDigits(3).setVolDigits(1).build()))
                .setup().get();
        assertEquals("10,000.0|1.100", text(unknown, R.id.order_number_tv) + "|" + text(unknown, R.id.order_price_tv));
    }

    /** Whether a TextView under view shows the text. */
    static boolean shows(View view, String text) {
        boolean found = view instanceof TextView && ((TextView) view).getText().toString().equals(text);
        for (int i = 0; !found && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = shows(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }
}
