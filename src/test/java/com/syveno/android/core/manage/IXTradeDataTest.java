/*
 * Drives the app's trade connection against the servers started by IXStubServers: it logs in,
 * waits for the login-data round, and checks the tables, position caches and broadcasts the round
 * leaves behind; then it places a market order and closes a position, pushes changes to symbols,
 * holidays and account groups, and makes a second login from another socket. setUp collects every
 * broadcast whose action is NetStatus.TRADE_FAILURE or one of ACTIONS with the
 * "com.syveno.stock.NOTICE_" prefix into notices, and seen reads them back by action suffix.
 * Waiting is done by polling: waitFor idles the main looper, where broadcasts are delivered, until
 * a condition holds or 15 seconds pass.
 */
package com.syveno.android.core.manage;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syveno.android.R;
import com.syveno.android.core.api.db.ixdbimpl.IXDBAccountGroupMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBAccountMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBHolidayMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBNewGroupSymbolMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolHotMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolLabelMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolMarginSetMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolMgr;
import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.bean.IXCompanyProperties;
import com.syveno.android.core.bean.tcp.struct.IXStkID;
import com.syveno.android.core.common.IxExtrasKey;
import com.syveno.android.core.common.NetStatus;
import com.syveno.android.core.config.IXConfig;
import com.syveno.android.core.manage.login.IXLoginManager;
import com.syveno.android.core.manage.login.inf.IXLoginCallBack;
import com.syveno.android.core.net.common.IXResponseParam;
import com.syveno.android.core.net.common.callback.IXTCPCallBack;
import com.syveno.android.core.net.common.coder.trade.IXTradeCodec;
import com.syveno.android.core.net.ixtcp.IXTCPManager;
import com.syveno.android.core.net.ixtcp.IXTCPTradeRequest;
import com.syveno.android.core.utils.AppActivities;
import com.syveno.android.core.utils.IXDBUtils;
import com.syveno.android.core.utils.IxBroadcastManager;
import com.syveno.android.core.utils.SharedPreferencesUtils;
import com.syveno.android.module.login.IxLoginActivity;
import com.syveno.android.module.position.adapter.PositionModel;
import com.syveno.stubs.IXStubServers;
import com.syveno.stubs.IXTradeStub;

import ix.IxItemDeal;
import ix.IxItemOrder;
import ix.IxItemPosition;
import ix.IxProtoOrder;
import ix.IxProtoPosition;
import ix.IxProtoUser;
import ix.db.bean.Holiday;
import ix.db.bean.SymbolMarginSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The login-data round, trading, table pushes and the kick-out, against the trade stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IXTradeDataTest {

    /**
     * The account ids the assertions use after logging in with the matching login; the order and
     * close tests trade on EVE.
     */
    private static final long DAN = 2000201;
    private static final long EVE = 2000301;
    /**
     * Action suffixes only; setUp adds the "com.syveno.stock.NOTICE_" prefix for the filter, and
     * seen matches on the suffix with endsWith.
     */
    private static final String[] ACTIONS = {"ACCOUNT_LIST_ADD", "AUTHOR_ADD", "GROUP_SYMBOL_CATA_LIST_ADD",
            "ORDER_ADD", "ORDER_UPDATE", "POSITION_ADD", "POSITION_UPDATE", "POSITION_DELETE", "DEAL_UPDATE",
            "ACCOUNT_UPDATE", "GAINS_UPDATE", "HOLIDAY_UPDATE"};

    /**
     * Started again by setUp before each test.
     */
    private IXStubServers stubs;
    private Context app;
    /**
     * A copy-on-write list, so seen and waitFor can iterate over it while the receiver appends
     * without a ConcurrentModificationException; open and the close tests clear it so that get(0)
     * is the notice of their own step.
     */
    private final List<Intent> notices = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        stubs = IXStubServers.start();
        app = IXApplication.getIntance();
        // Company 1008's id, token, API login name and key are stored before any login; the
        // kick-out test sends the same company id and token by hand.
        IXCompanyProperties company = new IXCompanyProperties();
        company.setCompanyId("1008");
        company.setCompanyToken("lm-token-1008");
        company.setApiLoginName("lm_api");
        company.setApiPublicKey("KEY");
        SharedPreferencesUtils.getInstance().setCompanyProperties(company);
        IntentFilter filter = new IntentFilter(NetStatus.TRADE_FAILURE);
        for (String action : ACTIONS) {
            filter.addAction("com.syveno.stock.NOTICE_" + action);
        }
        IxBroadcastManager.register(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notices.add(intent);
            }
        }, filter);
        // the prices here are the tests' own: no ticks from the quote stand-in move them
        stubs.quote.frozen = true;
    }

    /**
     * Closing the trade connection lets the next test's login open a fresh one; the quotes are
     * unfrozen again for other tests.
     */
    @After
    public void tearDown() {
        IXTCPManager.getInstance().destroyConnection();
        stubs.quote.frozen = false;
    }

    /**
     * Sends the MD5 of the password through IXTradeStub.md5; onFailure and onDeviceFailure do
     * nothing, so a failed login shows up only as the 10 second wait running out on "login".
     */
    private void login(String email, String password) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        IXLoginManager.loginByMail(app, email, IXTradeStub.md5(password), new IXLoginCallBack() {
            public void onSuccess(IXResponseParam response) {
                done.countDown();
            }

            public void onFailure(String code, String message) {
            }

            public void onDeviceFailure(IXResponseParam response) {
            }
        });
        assertTrue("login", done.await(10, TimeUnit.SECONDS));
    }

    /** Logs in and waits for the round's lists to be handled. */
    private void loginRound(String email, String password) throws Exception {
        // notices is not cleared here, so the wait is for one GROUP_SYMBOL_CATA_LIST_ADD more than
        // were already seen; the 300 ms pause and the idle that follow let lists handled after
        // that broadcast deliver their notices before assertions run.
        final int rounds = seen("GROUP_SYMBOL_CATA_LIST_ADD").size();
        login(email, password);
        waitFor("the round", () -> seen("GROUP_SYMBOL_CATA_LIST_ADD").size() > rounds);
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Matching on the end of the action covers both the prefixed NOTICE_ actions and
     * NetStatus.TRADE_FAILURE when it is passed whole.
     */
    private List<Intent> seen(String action) {
        List<Intent> list = new ArrayList<>();
        for (Intent intent : notices) {
            if (intent.getAction().endsWith(action)) {
                list.add(intent);
            }
        }
        return list;
    }

    /**
     * Polls every 20 ms for up to 15 seconds, idling the main looper before each check so that
     * posted broadcasts and callbacks have run.
     */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /**
     * JsonParser.parseString parses leniently, which accepts the single quotes and unquoted keys
     * in the rows the tests push.
     */
    private static JsonObject row(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /** A market order through IXTCPTradeRequest; returns the position it opened. */
    private IxItemPosition.item_position open(long symbolId, int direction, double volume) throws Exception {
        notices.clear();
        final CountDownLatch replied = new CountDownLatch(1);
        IXTCPTradeRequest.getInstance().addOrder(IxItemOrder.item_order.newBuilder().setAccountid(EVE)
                .setSymbolid(symbolId).setType(1).setDirection(direction).setRequestVolume(volume).build(), new IXTCPCallBack() {
            public void onSuccess(IXResponseParam response) {
                replied.countDown();
            }

            public void onFailure(IXResponseParam response) {
            }
        });
        assertTrue("order reply", replied.await(10, TimeUnit.SECONDS));
        waitFor("position and deal", () -> !seen("POSITION_ADD").isEmpty() && !seen("DEAL_UPDATE").isEmpty());
        return ((PositionModel) seen("POSITION_ADD").get(0).getSerializableExtra(IxExtrasKey.IX_POSITION_MODEL)).position;
    }

    @Test
    public void loginRoundFillsTablesAndCachesAndCompletesOncePerRound() throws Exception {
        loginRound("dan@example.com", "pass2345");
        // One ACCOUNT_LIST_ADD and one AUTHOR_ADD per completed round; the second login below
        // brings each count to 2.
        assertEquals(1, seen("ACCOUNT_LIST_ADD").size());
        assertEquals("permissions calculated once", 1, seen("AUTHOR_ADD").size());
        assertEquals("EURUSD", new IXDBSymbolMgr(app).querySymbolById(1).getName());
        assertEquals("USD", new IXDBAccountGroupMgr(app).queryAccountGroupByGroupId(101).getCurrency());
        assertEquals(50000.0, new IXDBAccountMgr(app).queryAccountInfoByAccounId(DAN).getBalance(), 0);
        assertEquals(100000, new IXDBNewGroupSymbolMgr(app).queryGroupSymbol(101, 2).getCommission());
        assertEquals(5.0, new IXDBSymbolMarginSetMgr(app).queryById(2, SymbolMarginSet.class).getPercent(), 0);
        assertEquals(2, new IXDBSymbolHotMgr(app).queryAllSymbolHots().size());
        assertEquals(1, new IXDBSymbolLabelMgr(app).querySymbolLabelById(2).size());
        assertNotNull(new IXDBHolidayMgr(app).queryById(1, Holiday.class));
        assertEquals("Wrong password", IXDBUtils.getTips(app, "1246979", null));
        // Three positions in two pages, each with its symbol's market.
        List<IXStkID> ids = IXPositionManager.getInstance().getPositionStkIDs(DAN);
        // Three positions in total, though the round delivers them in two pages; the second
        // position's IXStkID carries exchange id 2.
        assertEquals(3, ids.size());
        assertEquals(2, ids.get(1).getcExchID());
        assertTrue(seen("ORDER_ADD").size() > 0 && seen("DEAL_UPDATE").size() > 0);

        // The next login's round is counted from zero and completes again.
        login("dan@example.com", "pass2345");
        waitFor("the second round", () -> seen("ACCOUNT_LIST_ADD").size() == 2 && seen("AUTHOR_ADD").size() == 2);
        assertEquals(3, IXPositionManager.getInstance().getPositionStkIDs(DAN).size());
    }

    @Test
    public void marketOrderBringsOrderPositionAndDealNotices() throws Exception {
        loginRound("eve@example.com", "pass3456");
        // With prices 1.0910 and 1.0912, the bought position opens at the second, 1.0912; its
        // commission is 10000 x 30 millionths = 0.3.
        stubs.state.setPrice(1, 1.0910, 1.0912);
        IxItemPosition.item_position position = open(1, 1, 10000);

        IxProtoOrder.proto_order_add added = (IxProtoOrder.proto_order_add) seen("ORDER_ADD").get(0).getSerializableExtra("proto_order_add");
        assertEquals(0, added.getResult());
        assertEquals(1, added.getOrder().getStatus());
        IxProtoPosition.proto_position_add positionAdd = (IxProtoPosition.proto_position_add) seen("POSITION_ADD").get(0)
                .getSerializableExtra("proto_position_add");
        assertEquals(position, positionAdd.getPosition());
        assertEquals(1.0912, position.getOpenPrice(), 0);
        assertEquals("EURUSD at 30 millionths per unit", 0.3, position.getCommission(), 1e-9);
        IxItemDeal.item_deal deal = (IxItemDeal.item_deal) seen("DEAL_UPDATE").get(0).getSerializableExtra("proto_deal_add");
        // The deal refers back to both the order that caused it and the position it opened.
        assertEquals(added.getOrder().getId(), deal.getOrderid());
        assertEquals(position.getId(), deal.getPositionid());
        assertTrue(cached(position));
    }

    /**
     * Looks for the position's id among the PositionModels the manager holds for EVE and that
     * position's symbol.
     */
    private static boolean cached(IxItemPosition.item_position position) {
        for (Object model : IXPositionManager.getInstance().getSymbolIdToPositionArr(EVE, position.getSymbolid())) {
            if (((PositionModel) model).positionId == position.getId()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void closingAPositionUpdatesDeletesItAndPaysIntoTheAccount() throws Exception {
        loginRound("eve@example.com", "pass3456");
        // The sell of 2 at prices 2300.0 and 2300.4 fills at the first, 2300.0, the open price
        // used in the comment below.
        stubs.state.setPrice(2, 2300.0, 2300.4);
        final IxItemPosition.item_position position = open(2, 2, 2);
        // The balance is read after the open, so the later comparison counts only what the close
        // pays in.
        final double balance = new IXDBAccountMgr(app).queryAccountInfoByAccounId(EVE).getBalance();
        stubs.state.setPrice(2, 2290.2, 2290.5);
        notices.clear();

        IXTCPTradeRequest.getInstance().closePosition(position, 2, 2290.2, null);
        // All four notices must arrive: the position update and delete, the account update and the
        // gains update.
        waitFor("close", () -> !seen("POSITION_DELETE").isEmpty() && !seen("POSITION_UPDATE").isEmpty()
                && !seen("ACCOUNT_UPDATE").isEmpty() && !seen("GAINS_UPDATE").isEmpty());
        Intent delete = seen("POSITION_DELETE").get(0);
        assertEquals(position.getId(), delete.getLongExtra("positionId", 0));
        assertEquals(EVE, delete.getLongExtra("accountId", 0));
        assertEquals(position.getId(), seen("POSITION_UPDATE").get(0).getLongExtra("positionId", 0));
        // The closed position no longer appears among the manager's positions for EVE and that
        // symbol.
        assertTrue(!cached(position));
        // Sold 2 at 2300, bought back at 2290.5: profit 19, less the commission 2 x 0.1.
        assertEquals(balance + 18.8, new IXDBAccountMgr(app).queryAccountInfoByAccounId(EVE).getBalance(), 1e-9);
    }

    @Test
    public void pushedSymbolHolidayAndAccountGroupChangesReachTheDatabase() throws Exception {
        loginRound("dan@example.com", "pass2345");
        final IXDBSymbolMgr symbols = new IXDBSymbolMgr(app);
        // Each pushed add, update or delete is waited for in the database before the next is
        // pushed, so the three changes to a row are applied in order.
        stubs.trade.pushChange("symbols", "add", row("{id: 90, name: 'GBPUSD', digits: 5, profit_currency: 'USD'}"));
        waitFor("symbol add", () -> symbols.querySymbolById(90) != null);
        stubs.trade.pushChange("symbols", "update", row("{id: 90, name: 'GBPUSD.m', digits: 5}"));
        waitFor("symbol update", () -> "GBPUSD.m".equals(symbols.querySymbolById(90).getName()));
        stubs.trade.pushChange("symbols", "delete", row("{id: 90}"));
        waitFor("symbol delete", () -> symbols.querySymbolById(90) == null);

        final IXDBHolidayMgr holidays = new IXDBHolidayMgr(app);
        stubs.trade.pushChange("holidays", "add", row("{id: 90}"));
        waitFor("holiday add", () -> holidays.queryById(90, Holiday.class) != null);
        stubs.trade.pushChange("holidays", "update", row("{id: 90}"));
        // The holiday row carries only its id, so the update is seen through the HOLIDAY_UPDATE
        // broadcast, not through a changed field.
        waitFor("holiday update", () -> !seen("HOLIDAY_UPDATE").isEmpty());
        stubs.trade.pushChange("holidays", "delete", row("{id: 90}"));
        waitFor("holiday delete", () -> holidays.queryById(90, Holiday.class) == null);

        final IXDBAccountGroupMgr groups = new IXDBAccountGroupMgr(app);
        stubs.trade.pushChange("account_groups", "add", row("{id: 990, currency: 'USD'}"));
        waitFor("group add", () -> groups.queryAccountGroupByGroupId(990) != null);
        stubs.trade.pushChange("account_groups", "update", row("{id: 990, currency: 'EUR'}"));
        waitFor("group update", () -> "EUR".equals(groups.queryAccountGroupByGroupId(990).getCurrency()));
        stubs.trade.pushChange("account_groups", "delete", row("{id: 990}"));
        waitFor("group delete", () -> groups.queryAccountGroupByGroupId(990) == null);
    }

    @Test
    public void secondLoginElsewhereKicksTheAppOutToTheLoginScreen() throws Exception {
        loginRound("eve@example.com", "pass3456");
        // A started activity is pushed onto AppActivities so the kick-out has a current screen to
        // finish.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppActivities.getSingleton().pushActivity(activity);
        notices.clear();
        // A second socket to the trade port logs the same user in with the same company id and
        // token, encoded under the command parsed from "1307"; the wait for the dialog runs while
        // that socket is still open.
        try (Socket other = new Socket(InetAddress.getLoopbackAddress(), IXConfig.getTrade_Port())) {
            IxProtoUser.proto_user_login login = IxProtoUser.proto_user_login.newBuilder().setLoginName("eve@example.com")
                    .setPassword(IXTradeStub.md5("pass3456")).setCompanyid(1008).setCompanyToken("lm-token-1008")
                    .setLoginType(2).build();
            other.getOutputStream().write(IXTradeCodec.encode(IXTradeCodec.parseCmd("1307"), 1, login.toByteArray()));
            waitFor("the dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing());
        }
        // The kick-out marks the trade connection as failed and broadcasts
        // NetStatus.TRADE_FAILURE.
        assertTrue(IXTCPManager.getInstance().isFailed());
        assertTrue(!seen(NetStatus.TRADE_FAILURE).isEmpty());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.tick_out), shadowOf(dialog).getMessage().toString());
        assertEquals(app.getString(R.string.ok), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // Pressing OK finishes the current activity, leaves AppActivities with no current activity
        // and starts IxLoginActivity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(activity.isFinishing());
        assertNull(AppActivities.getSingleton().currentActivity());
        assertEquals(IxLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
