/*
 * Runs the quote (HQ) link under Robolectric against the servers from IXStubServers, with each
 * test first logging in over the trade link so that the quote link comes up. setUp shortens the
 * tick and heartbeat intervals, registers one receiver that sorts broadcasts into notices (link
 * states and K-line data) and ticks (price updates), and then blocks until HQ_SUCCESS. tearDown
 * destroys the connection, waits until neither quote line has a session, sets the heartbeat back
 * to 15000 ms and reopens both lines. Broadcasts only show up in the lists after the main looper
 * is idled, so each wait and each check of notices, ticks or page calls comes after an idle. The
 * tests cover position subscriptions and profits, subscribe and unsubscribe, the main/standby
 * switch, K-line caching, sync timeouts, pause and resume, and the frame codec.
 */
package com.syveno.android.core.net.ixtcp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.syveno.android.R;
import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolKLineMgr;
import com.syveno.android.core.api.net.IXQuote;
import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.base.IXIndexBaseFragment;
import com.syveno.android.core.bean.tcp.struct.IXStkID;
import com.syveno.android.core.bean.tcp.struct.IXTagKayLineRsp;
import com.syveno.android.core.bean.tcp.struct.IXTagQuoteRsp;
import com.syveno.android.core.common.IXNotification;
import com.syveno.android.core.common.NetStatus;
import com.syveno.android.core.helper.IXTradeApiHelper;
import com.syveno.android.core.manage.IXPositionManager;
import com.syveno.android.core.manage.login.IXLoginManager;
import com.syveno.android.core.net.common.IXResponseParam;
import com.syveno.android.core.net.common.callback.IXInnerTCPCallBack;
import com.syveno.android.core.net.common.callback.IXTCPCallBack;
import com.syveno.android.core.net.common.coder.quote.IXHQByteArrayDecoder;
import com.syveno.android.core.net.common.coder.quote.IXHQByteArrayEncoder;
import com.syveno.android.core.net.common.param.IXInnerRequestParam;
import com.syveno.android.core.net.common.param.IXInnerResponseParam;
import com.syveno.android.core.utils.IxBroadcastManager;
import com.syveno.android.module.index.MainFragment;
import com.syveno.stubs.IXStubServers;
import com.syveno.stubs.IXTradeStub;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** The quote link against the quote stand-in, started by the trade login as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class IXQuoteLinkTest {

    /**
     * Started afresh in each setUp; the tests read quote.sessions(0) as the main line and
     * quote.sessions(1) as the standby line, and setListening(main, standby) turns each line on or
     * off.
     */
    private IXStubServers stubs;
    /** The HQ status and K-line notices, in arrival order. */
    private final List<String> notices = new CopyOnWriteArrayList<>();
    /** "symbol price" of each price notice, in arrival order. */
    private final List<String> ticks = new CopyOnWriteArrayList<>();

    /** Records "ok" or the error code of each answer. */
    static class Answers implements IXTCPCallBack {
        /**
         * Copy-on-write, so the test thread can poll its size while answers are still being added.
         */
        final List<String> got = new CopyOnWriteArrayList<>();

        public void onSuccess(IXResponseParam response) {
            got.add("ok");
        }

        public void onFailure(IXResponseParam response) {
            // Records the code as text, so a sync request that times out shows up as "-999".
            got.add(String.valueOf(response.getErrorCode()));
        }
    }

    @Before
    public void setUp() throws Exception {
        stubs = IXStubServers.start();
        // Short intervals let the waits see several ticks and heartbeats within seconds;
        // heartMillis is static, so tearDown has to set it back.
        stubs.quote.tickMillis = 50;
        IXHQHeartTask.heartMillis = 100;
        // The login only succeeds once the company properties are stored, so this must come before
        // loginByMail.
        IXTradeLinkTest.storeCompany();
        // Takes price updates, the HQ states, trade failure and K-line notices, so a failed trade
        // login also shows up in notices.
        IntentFilter filter = new IntentFilter(IXNotification.NOTICE_POSITION_PRICE_UPDATE);
        for (String action : new String[]{NetStatus.HQ_CONNECTING, NetStatus.HQ_RE_CONNECTING,
                NetStatus.HQ_SUCCESS, NetStatus.HQ_FAILURE, NetStatus.TRADE_FAILURE, IXNotification.KLINE_DATA}) {
            filter.addAction(action);
        }
        IxBroadcastManager.register(IXApplication.getIntance(), new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only price updates carry a "Price" extra; any other broadcast is logged by its
                // action, so a tick never lands in notices. A tick is stored as "codeId price",
                // e.g. "1 108012".
                IXTagQuoteRsp quote = (IXTagQuoteRsp) intent.getSerializableExtra("Price");
                (quote == null ? notices : ticks).add(quote == null ? intent.getAction() : quote.getStk().getnCodeID() + " " + quote.getnPrice());
            }
        }, filter);
        // Dan's account holds positions in symbols 1, 2 and 3.
        IXLoginManager.loginByMail(IXApplication.getIntance(), "dan@example.com", IXTradeStub.md5("pass2345"), new IXTradeLinkTest.Result());
        // setUp waits on the quote link's success notice rather than on the login callback, which
        // is never awaited here.
        waitFor("the quote link", () -> notices.contains(NetStatus.HQ_SUCCESS));
    }

    @After
    public void tearDown() throws Exception {
        // Closing runs asynchronously, so the wait on the server's counts keeps a later test from
        // seeing leftover sessions.
        IXTCPManager.getInstance().destroyConnection();
        waitFor("the quote sessions to close", () -> stubs.quote.sessions(0) + stubs.quote.sessions(1) == 0);
        IXHQHeartTask.heartMillis = 15000;
        // Several tests turn a line off; both are turned back on for the next test.
        stubs.quote.setListening(true, true);
    }

    /** Waits, idling the main looper so that notices arrive. */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // 15-second deadline; fail throws an AssertionError, which ends the loop.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
            // Broadcasts are only delivered when the looper is idled, so a condition on notices or
            // ticks can only become true after this step.
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * Every id is put on exchange 1 with the given code; no arguments give an empty list.
     */
    private static List<IXStkID> ids(long... symbolIds) {
        List<IXStkID> ids = new ArrayList<>();
        for (long symbolId : symbolIds) {
            IXStkID id = new IXStkID();
            id.setcExchID(1);
            id.setnCodeID(symbolId);
            ids.add(id);
        }
        return ids;
    }

    /** The prices of the symbol's ticks so far. */
    private List<Integer> prices(long symbolId) {
        List<Integer> out = new ArrayList<>();
        for (String tick : ticks) {
            // The trailing space keeps symbol 1 from matching "12 ..."; the second field is the
            // integer price.
            if (tick.startsWith(symbolId + " ")) {
                out.add(Integer.parseInt(tick.split(" ")[1]));
            }
        }
        return out;
    }

    private static double last(List<Integer> prices, int digits) {
        // Scales the newest integer price, e.g. 108012 with 5 digits gives 1.08012; an empty list
        // throws IndexOutOfBoundsException.
        return prices.get(prices.size() - 1) / Math.pow(10, digits);
    }

    /** A tab page of the main screen that records the link states it hears of. */
    public static class Page extends IXIndexBaseFragment {
        /**
         * The test thread reads this list while the fragment's hooks append to it.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();

        public int getResourceID() {
            // A real layout lets the fragment inflate when it is committed; the empty init hooks
            // keep it a bare recorder.
            return R.layout.ix_hold_empty;
        }

        public void initViews() {
        }

        public void initListener() {
        }

        public void initData() {
        }

        public void onNetSuccess() {
            calls.add("success");
        }

        public void onNetFailure() {
            calls.add("failure");
        }

        public void onNetConnecting() {
            calls.add("connecting");
        }

        public void onNetReconnecting() {
            calls.add("reconnecting");
        }
    }

    /** The list without repeats in a row. */
    private static List<String> changes(List<String> calls) {
        // Collapses runs, e.g. [connecting, failure, connecting, connecting, success] becomes
        // [connecting, failure, connecting, success]; an empty list stays empty.
        List<String> out = new ArrayList<>();
        for (String call : calls) {
            if (out.isEmpty() || !out.get(out.size() - 1).equals(call)) {
                out.add(call);
            }
        }
        return out;
    }

    @Test
    public void quoteLinkLogsInKeepsItsHeartbeatAndSubscribesThePositionsAtItsLoginAfterTheLoginRoundAndTheAccountSwitch() throws Exception {
        // The first link-up reports reconnecting and not connecting, and opens exactly one
        // main-line session.
        assertEquals(Arrays.asList(NetStatus.HQ_RE_CONNECTING, NetStatus.HQ_SUCCESS), notices);
        assertEquals(1, stubs.quote.sessions(0));
        int beats = stubs.quote.heartbeats();
        // With heartMillis at 100, at least two more heartbeats should reach the server well
        // within the deadline.
        waitFor("heartbeats", () -> stubs.quote.heartbeats() >= beats + 2);

        // The login-data round fills the positions while the quote link logs in; each later login
        // of the link subscribes to them, here after the server dropped the session.
        waitFor("the positions", () -> IXPositionManager.getInstance().getPositionStkIDs(2000201).size() == 3);
        notices.clear();
        // Turning off the main line drops its session while the standby keeps listening; ticks are
        // cleared after the idle, so only ticks after the next login count.
        stubs.quote.setListening(false, true);
        shadowOf(getMainLooper()).idle();
        ticks.clear();
        stubs.quote.setListening(true, true);
        // Ticks of all three symbols after the clear prove that the link's new login subscribed
        // every position.
        waitFor("ticks of the position symbols", () -> prices(1).size() > 1 && prices(2).size() > 1 && prices(3).size() > 1);
        assertEquals(Arrays.asList(NetStatus.HQ_RE_CONNECTING, NetStatus.HQ_SUCCESS), notices);

        // The money follows the last ticks: buy 10000 EURUSD at 1.08, sell 2 XAUUSD at 2350, buy
        // 1000 USDJPY at 156 (profit in yen, turned into the account's dollars at USDJPY).
        IXQuote.unSubscribeDetail(ids(1, 2, 3), null);
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        double eurusd = last(prices(1), 5);
        double xauusd = last(prices(2), 2);
        double usdjpy = last(prices(3), 3);
        // Worked example: EURUSD 1.081 gives 10, XAUUSD 2349 gives 2, USDJPY 157 gives 1000/157 ≈
        // 6.37, for a total of about 18.37.
        double gains = (eurusd - 1.08) * 10000 + (2350 - xauusd) * 2 + (usdjpy - 156) * 1000 / usdjpy;
        assertEquals(gains, IXPositionManager.getInstance().getIxMoney(2000201).mTotalGains, 1e-6);

        // Another login while the link stays up: its round subscribes the positions of Fay's real
        // account (EURUSD, XAUUSD), and the switch to her demo account those of that one (USDJPY).
        ticks.clear();
        IXLoginManager.loginByMail(IXApplication.getIntance(), "fay@example.com", IXTradeStub.md5("pass4567"), new IXTradeLinkTest.Result());
        waitFor("ticks of the real account's symbols", () -> prices(1).size() > 1 && prices(2).size() > 1);
        // Symbol 3 has not ticked by the time symbols 1 and 2 have, so the first account's
        // subscription to it did not carry over.
        assertTrue(prices(3).isEmpty());
        // The listener does nothing; the switch is judged by the ticks of symbol 3 instead.
        IXTradeApiHelper.switchToDemoAccount(Robolectric.buildActivity(Activity.class).get(), new IXTradeApiHelper.OnSwitchAccountListener() {
            public void onSuccess() {
            }

            public void onFailure() {
            }
        });
        waitFor("ticks of the demo account's symbol", () -> prices(3).size() > 1);
    }

    @Test
    public void unsubscribeStopsTheTicksAndSubscribeStartsThemWithTheLastPrice() throws Exception {
        // after the login's own subscriptions, once the positions tick
        waitFor("the positions' ticks", () -> new java.util.HashSet<>(prices(3)).size() > 1);
        int from = prices(2).size();
        IXQuote.subscribe("test", ids(1, 2), null);
        waitFor("ticks", () -> prices(2).size() >= from + 6);
        // The price moves a few points per tick (a subscription first repeats the last price known).
        List<Integer> moves = prices(2).subList(from + 2, from + 6);
        for (int i = 1; i < 4; i++) {
            assertTrue(Math.abs(moves.get(i) - moves.get(i - 1)) <= 3);
        }
        assertTrue(new java.util.HashSet<>(moves).size() > 1);

        Answers answers = new Answers();
        IXQuote.unSubscribeDetail(ids(2), answers);
        waitFor("the unsubscribe", () -> answers.got.size() == 1);
        // The sleep and idle drain ticks that were sent before the unsubscribe took effect, so
        // seen is a stable count.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        int seen = prices(2).size();
        int others = prices(1).size();
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(seen, prices(2).size());
        // Symbol 1 still ticks while symbol 2 stops, so the unsubscribe only removed symbol 2.
        assertTrue(prices(1).size() > others);

        // Subscribing answers at once with the last price known, then the ticks go on.
        IXQuote.subscribe("test", ids(2), answers);
        waitFor("new ticks", () -> prices(2).size() > seen + 1);
        // The first new tick repeats the last price from before the unsubscribe.
        assertEquals(prices(2).get(seen - 1), prices(2).get(seen));
        assertEquals(Arrays.asList("ok", "ok"), answers.got);
    }

    @Test
    public void lostMainLineFailsThenTheStandbyLineServesAndTheTabPageHearsOfIt() throws Exception {
        // setup() gives a resumed activity, and commitNow attaches the page at once, so it hears
        // the next link states.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Page page = new Page();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        final List<String> calls = page.calls;
        // Tab 2 is not the home tab, so the page is told of connecting and failure.
        MainFragment.bottomTabCurrentIndex = 2;
        notices.clear();
        // With only the standby listening, the link does not switch lines by itself: it reports
        // reconnecting and then failure.
        stubs.quote.setListening(false, true);
        waitFor("the failure", () -> notices.contains(NetStatus.HQ_FAILURE));
        assertEquals(Arrays.asList(NetStatus.HQ_RE_CONNECTING, NetStatus.HQ_FAILURE), notices);
        // The page hears the reconnecting notice through onNetConnecting.
        assertEquals(Arrays.asList("connecting", "failure"), calls);

        // On the home tab connecting and failure are not shown.
        MainFragment.bottomTabCurrentIndex = 0;
        // The failure is sent by hand while on the home tab, and the page must ignore it.
        IxBroadcastManager.send(activity, new Intent(NetStatus.HQ_FAILURE));
        shadowOf(getMainLooper()).idle();
        assertEquals(2, calls.size());
        MainFragment.bottomTabCurrentIndex = 2;

        // The switch takes two turns of the link's executor; a request before it goes to the main line.
        IXTCPManager.getInstance().switchQuoteStandbyLine();
        // The request waits for lineHQBranch to flip, so it goes to the standby line.
        waitFor("the switch", () -> IXTCPManager.getInstance().getQuoteManager().lineHQBranch == IXTCPManager.LINE_BRANCH_STANDBY);
        Answers answers = new Answers();
        IXQuote.subscribe("test", ids(1), answers);
        waitFor("the standby line", () -> answers.got.size() == 1);
        assertEquals(1, stubs.quote.sessions(1));
        shadowOf(getMainLooper()).idle();
        // The page can hear a state more than once, so changes() is used to collapse repeats
        // before comparing.
        assertEquals(Arrays.asList("connecting", "failure", "connecting", "success"), changes(calls));

        // Switching back closes the standby session at once; the next request connects the main line.
        stubs.quote.setListening(true, true);
        IXTCPManager.getInstance().switchQuoteMainLine();
        waitFor("the standby session to close", () -> stubs.quote.sessions(1) == 0);
        // Reusing answers makes the second success its second entry.
        IXQuote.subscribe("test", ids(1), answers);
        waitFor("the main line", () -> answers.got.size() == 2);
        assertEquals(1, stubs.quote.sessions(0));
    }

    @Test
    public void kLineRequestStoresTheBarsInTheCache() throws Exception {
        Answers answers = new Answers();
        // Asks for 12 bars of symbol 1; the 5 matches the 300-second alignment checked below.
        IXQuote.requestKLine(ids(1).get(0), 5, 0, 12, answers);
        // The answer and the KLINE_DATA notice are both awaited, so the cache has been written
        // before it is read.
        waitFor("the bars", () -> answers.got.size() == 1 && notices.contains(IXNotification.KLINE_DATA));
        List<IXTagKayLineRsp> bars = IXDBSymbolKLineMgr.getIxdbSymbolKLineMgr().queryKlineData(Long.MAX_VALUE, 1, 5, 100);
        assertEquals(12, bars.size());
        for (int i = 0; i < bars.size(); i++) {
            IXTagKayLineRsp bar = bars.get(i);
            // Each bar's time is a whole multiple of 300 seconds, which is five minutes.
            assertEquals(0, bar.getLong1970Time() % 300);
            assertEquals(5, (int) bar.getDigit());
            // Open and close lie between the low and the high.
            assertTrue(bar.getnHigh() >= Math.max(bar.getnOpen(), bar.getnClose()) && bar.getnLow() <= Math.min(bar.getnOpen(), bar.getnClose()));
            // Newest first, each linked to the bar before it; the oldest starts the run.
            assertEquals(i == 11 ? -1 : bars.get(i + 1).getLong1970Munite(), bar.getLastTimeMunite());
        }
        // The oldest close, at 5 digits, stays within 0.02 of 1.085.
        assertTrue(Math.abs(bars.get(11).getnClose() - 108500) < 2000);
    }

    @Test
    public void syncTimeoutAnswersOnceAndAClosedLinkReportsTheQuoteFailure() throws Exception {
        IXQuoteManager manager = IXTCPManager.getInstance().getQuoteManager();
        // The stand-in never answers heartbeats: a waiting request of that cmd and a sync one.
        Answers waiting = new Answers();
        Answers sync = new Answers();
        IXInnerRequestParam heartbeat = new IXInnerRequestParam();
        heartbeat.setCmd(IXQuote.CMD_HEART);
        // This heartbeat goes through the plain request path with its own inner callback; it is
        // never answered and must stay silent.
        manager.request(waiting, heartbeat, new IXInnerTCPCallBack());
        IXInnerTCPCallBack syncCallBack = new IXInnerTCPCallBack();
        syncCallBack.setIXTCPCallBack(sync);
        IXInnerRequestParam syncHeartbeat = new IXInnerRequestParam();
        syncHeartbeat.setCmd(IXQuote.CMD_HEART);
        manager.syncRequest(syncHeartbeat, syncCallBack);
        // The sync request fails once with -999 when its wait runs out; the extra 100 ms shows
        // that no second answer follows.
        waitFor("the timeout", () -> sync.got.size() == 1);
        Thread.sleep(100);
        assertEquals(Arrays.asList("-999"), sync.got);
        assertEquals(0, waiting.got.size());

        // A request while paused fails; after the resume the next one connects again.
        manager.pause();
        // Pausing closes the main session on the server side.
        waitFor("the pause", () -> stubs.quote.sessions(0) == 0);
        notices.clear();
        IXQuote.subscribe("test", ids(1), null);
        // A request made while paused is reported as an HQ failure rather than opening a session.
        waitFor("the paused request's failure", () -> notices.contains(NetStatus.HQ_FAILURE));
        manager.resume();
        Answers resumed = new Answers();
        IXQuote.subscribe("test", ids(1), resumed);
        // After resume, the next request connects again and gets an answer.
        waitFor("the link again", () -> resumed.got.size() == 1);
        assertEquals(1, stubs.quote.sessions(0));

        notices.clear();
        manager.destroy();
        // Reconnecting with LINE_BRANCH_NULL after destroy only broadcasts HQ_FAILURE and leaves
        // the branch at LINE_BRANCH_NONE.
        manager.reconnect(IXTCPManager.LINE_BRANCH_NULL);
        waitFor("the failure", () -> notices.contains(NetStatus.HQ_FAILURE));
        assertEquals(Arrays.asList(NetStatus.HQ_FAILURE), notices);
        assertEquals(IXTCPManager.LINE_BRANCH_NONE, manager.lineHQBranch);
    }

    @Test
    public void codecReadsSplitAndJoinedFramesWithDecimalCommands() throws Exception {
        // MINA's ProtocolCodecSession collects encoder and decoder output in queues, so no socket
        // is needed.
        ProtocolCodecSession session = new ProtocolCodecSession();
        IXHQByteArrayEncoder encoder = new IXHQByteArrayEncoder();
        IoBuffer joined = IoBuffer.allocate(64).setAutoExpand(true);
        // A sequence number of 2^40 checks that sequence numbers wider than 32 bits survive, and
        // the null body checks that it comes back empty.
        for (long seq : new long[]{5, 1L << 40}) {
            IXInnerRequestParam param = new IXInnerRequestParam();
            param.setCmd(seq == 5 ? IXQuote.CMD_LOGIN : IXQuote.CMD_PRICE);
            param.setSeq(seq);
            param.setBody(seq == 5 ? new byte[]{1, 2, 3} : null);
            encoder.encode(session, param, session.getEncoderOutput());
            joined.put((IoBuffer) session.getEncoderOutputQueue().poll());
        }
        // flip() sets the limit to the bytes written, and copyOf trims the buffer's spare
        // capacity.
        byte[] bytes = Arrays.copyOf(joined.flip().array(), joined.limit());
        // Length 3 matches the body {1, 2, 3}, and 0x1003 is 4099, the command the decoder returns
        // below.
        assertArrayEquals(new byte[]{0, 0, 0, 3, 0, 0, 0x10, 0x03}, Arrays.copyOf(bytes, 8));

        IXHQByteArrayDecoder decoder = new IXHQByteArrayDecoder();
        // As on a socket, where bytes come in pieces.
        decoder.setTransportMetadataFragmentation(false);
        // Three-byte pieces split both the headers and the bodies.
        for (int i = 0; i < bytes.length; i += 3) {
            decoder.decode(session, IoBuffer.wrap(bytes, i, Math.min(3, bytes.length - i)), session.getDecoderOutput());
        }
        IXInnerResponseParam first = (IXInnerResponseParam) session.getDecoderOutputQueue().poll();
        IXInnerResponseParam second = (IXInnerResponseParam) session.getDecoderOutputQueue().poll();
        assertEquals("4099", first.getCmd());
        assertEquals(5, first.getSeq());
        assertArrayEquals(new byte[]{1, 2, 3}, first.getBody());
        assertEquals("4102", second.getCmd());
        assertEquals(1L << 40, second.getSeq());
        assertEquals(0, second.getBody().length);
        assertTrue(session.getDecoderOutputQueue().isEmpty());
        try {
            // A first length byte of -1 makes the 4-byte length negative, which the decoder must
            // reject.
            decoder.decode(session, IoBuffer.wrap(new byte[]{-1, 0, 0, 0, 0, 0, 0x10, 3, 0, 0, 0, 0, 0, 0, 0, 0}), session.getDecoderOutput());
            fail("read a negative length");
        } catch (ProtocolDecoderException expected) {
        }
    }
}
