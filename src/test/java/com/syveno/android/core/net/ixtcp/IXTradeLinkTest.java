/*
 * Tests the trade link and the login over it under Robolectric against the trade server from
 * IXStubServers. setUp starts the servers, stores the company properties and records each
 * trade-link state broadcast in notices. Most tests log in through IXLoginManager and block on a
 * Result latch, then check the broadcasts, the stored session values or the error codes. tearDown
 * destroys the connection, sets the static keepAliveMillis back to 30000 and reopens both lines.
 * The dispatcher and codec tests call IXTradeDispatcher and IXTradeCodec directly, without a
 * connection.
 */
package com.syveno.android.core.net.ixtcp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.bean.IXCompanyProperties;
import com.syveno.android.core.common.NetStatus;
import com.syveno.android.core.config.IXTradeCMD;
import com.syveno.android.core.manage.login.IXLoginManager;
import com.syveno.android.core.manage.login.inf.IXLoginCallBack;
import com.syveno.android.core.net.common.IXResponseParam;
import com.syveno.android.core.net.common.callback.IXInnerTCPCallBack;
import com.syveno.android.core.net.common.coder.trade.IXTradeCodec;
import com.syveno.android.core.net.common.param.IXInnerResponseParam;
import com.syveno.android.core.utils.IxBroadcastManager;
import com.syveno.android.core.utils.SharedPreferencesUtils;
import com.syveno.stubs.IXStubServers;
import com.syveno.stubs.IXTradeStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The trade link and the login over it, against the trade stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IXTradeLinkTest {

    private IXStubServers stubs;
    private final List<String> notices = new CopyOnWriteArrayList<>();

    /**
     * One-shot latch: whichever callback comes first records a code and releases await; a later
     * call only overwrites code.
     */
    static class Result implements IXLoginCallBack {
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Volatile, so await sees the code that the dispatcher's thread wrote.
         */
        volatile String code;

        public void onSuccess(IXResponseParam response) {
            code = "ok";
            done.countDown();
        }

        public void onFailure(String errorCode, String errorMsg) {
            code = errorCode;
            done.countDown();
        }

        public void onDeviceFailure(IXResponseParam response) {
            code = "device";
            done.countDown();
        }

        String await() throws InterruptedException {
            // Fails after 10 s; idling afterwards delivers the login's broadcasts before the
            // caller checks notices.
            assertTrue("no login result", done.await(10, TimeUnit.SECONDS));
            shadowOf(getMainLooper()).idle();
            return code;
        }
    }

    /** Stores the seed's company, as the login screen does. */
    static void storeCompany() {
        // The quote link test reuses this. Replacing these properties with empty ones makes the
        // next login fail with RESULT_COMPANY_ERROR.
        IXCompanyProperties company = new IXCompanyProperties();
        company.setCompanyId("1008");
        company.setCompanyToken("lm-token-1008");
        company.setApiLoginName("lm_api");
        company.setApiPublicKey("KEY");
        SharedPreferencesUtils.getInstance().setCompanyProperties(company);
    }

    @Before
    public void setUp() throws Exception {
        stubs = IXStubServers.start();
        storeCompany();
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{NetStatus.TRADE_CONNECTING, NetStatus.TRADE_RE_CONNECTING,
                NetStatus.TRADE_SUCCESS, NetStatus.TRADE_FAILURE}) {
            filter.addAction(action);
        }
        IxBroadcastManager.register(IXApplication.getIntance(), new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Copy-on-write list, because it is checked on the test thread.
                notices.add(intent.getAction());
            }
        }, filter);
    }

    @After
    public void tearDown() throws Exception {
        IXTCPManager.getInstance().destroyConnection();
        // Static and lowered by one test, so it must be reset for the next.
        IXTradeConnection.keepAliveMillis = 30000;
        stubs.trade.setListening(true, true);
    }

    private static Result mail(String email, String password) {
        Result result = new Result();
        IXLoginManager.loginByMail(IXApplication.getIntance(), email, IXTradeStub.md5(password), result);
        return result;
    }

    private static void waitFor(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // 10-second deadline. This wait does not idle the main looper, so it only suits conditions
        // that do not depend on broadcasts.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void loginByMailConnectsAndStoresTheSession() throws Exception {
        // Mixed-case mail still logs in, and connecting and success are the only trade notices.
        assertEquals("ok", mail("Ann@example.com", "pass1234").await());
        assertEquals(Arrays.asList(NetStatus.TRADE_CONNECTING, NetStatus.TRADE_SUCCESS), notices);
        // The login also starts the quote link; then neither link is connecting or failed.
        waitFor("both links", () -> !IXTCPManager.getInstance().isConnecting() && !IXTCPManager.getInstance().isFailed());
        SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance();
        // Mail login leaves type 2 and phone login type 3; the ids come from the server's answer.
        assertEquals(2, IXLoginManager.getLoginType());
        assertEquals(2000101, sp.getAccountId());
        assertEquals(880001, sp.getUserId());
        assertEquals("880001", sp.getCustomerNo());
    }

    @Test
    public void loginByPhoneMatchesAreaCodeAndNumber() throws Exception {
        Result right = new Result();
        IXLoginManager.loginByPhone(IXApplication.getIntance(), "86", "13800000001", IXTradeStub.md5("pass1234"), right);
        assertEquals("ok", right.await());
        assertEquals(3, IXLoginManager.getLoginType());

        Result otherCountry = new Result();
        // The same number under another area code is an unknown user.
        IXLoginManager.loginByPhone(IXApplication.getIntance(), "852", "13800000001", IXTradeStub.md5("pass1234"), otherCountry);
        assertEquals(String.valueOf(IXTradeStub.RESULT_USER_NOT_EXIST), otherCountry.await());
    }

    @Test
    public void wrongPasswordUnknownUserAndWrongCompanyFailWithTheirCodes() throws Exception {
        assertEquals(String.valueOf(IXTradeStub.RESULT_PASSWORD_ERROR), mail("ann@example.com", "pass12345").await());
        assertEquals(String.valueOf(IXTradeStub.RESULT_USER_NOT_EXIST), mail("bob@example.com", "pass1234").await());
        SharedPreferencesUtils.getInstance().setCompanyProperties(new IXCompanyProperties());
        // Three failed logins leave the login type and account id at 0.
        assertEquals(String.valueOf(IXTradeStub.RESULT_COMPANY_ERROR), mail("ann@example.com", "pass1234").await());
        assertEquals(0, IXLoginManager.getLoginType());
        assertEquals(0, SharedPreferencesUtils.getInstance().getAccountId());
    }

    @Test
    public void linkFallsBackToStandbyAndFailsWhenNoLineListens() throws Exception {
        // With only the standby listening, the login still succeeds.
        stubs.trade.setListening(false, true);
        assertEquals("ok", mail("ann@example.com", "pass1234").await());
        // The old link is destroyed and its notices cleared, so only the next attempt's notices
        // are checked.
        IXTCPManager.getInstance().destroyConnection();
        shadowOf(getMainLooper()).idle();
        notices.clear();

        stubs.trade.setListening(false, false);
        // With neither line listening, the login fails with -999 after connecting and failure
        // notices, and the link is marked failed.
        assertEquals("-999", mail("ann@example.com", "pass1234").await());
        assertEquals(Arrays.asList(NetStatus.TRADE_CONNECTING, NetStatus.TRADE_FAILURE), notices);
        assertTrue(IXTCPManager.getInstance().isFailed());
    }

    @Test
    public void destroyConnectionEndsTheLinkAndItsKeepAlive() throws Exception {
        // Set before the login so that the new link keeps alive every 50 ms.
        IXTradeConnection.keepAliveMillis = 50;
        final int before = stubs.trade.keepAlives();
        assertEquals("ok", mail("ann@example.com", "pass1234").await());
        waitFor("keep-alives", () -> stubs.trade.keepAlives() >= before + 2);

        final int open = stubs.trade.sessions();
        IXTCPManager.getInstance().destroyConnection();
        // Closing is asynchronous; the server's session count drops by one.
        waitFor("the stand-in's session to end", () -> stubs.trade.sessions() == open - 1);
        int sent = stubs.trade.keepAlives();
        Thread.sleep(300);
        // 300 ms is six keep-alive intervals with none sent, so the keep-alive ended with the
        // link.
        assertEquals(sent, stubs.trade.keepAlives());
    }

    @Test
    public void clearCallBackDropsWaitingRequests() throws Exception {
        // The login is started from inside the first one's callback; clearing right after it
        // removes its waiting callback before its reply is handled.
        final Result dropped = new Result();
        Result first = new Result() {
            @Override
            public void onSuccess(IXResponseParam response) {
                // On the dispatcher's thread, so the next reply can't be handled before the clear.
                IXLoginManager.loginByMail(IXApplication.getIntance(), "ann@example.com", IXTradeStub.md5("pass1234"), dropped);
                IXTCPTradeRequest.getInstance().clearCallBack();
                super.onSuccess(response);
            }
        };
        IXLoginManager.loginByMail(IXApplication.getIntance(), "ann@example.com", IXTradeStub.md5("pass1234"), first);
        assertEquals("ok", first.await());
        // Replies are handled in order, so the dropped one has had its turn once this one is done.
        assertEquals("ok", mail("ann@example.com", "pass1234").await());
        // The latch never counted down, so the dropped login got no callback.
        assertEquals(1, dropped.done.getCount());
    }

    @Test
    public void dispatcherSendsRepliesToTheirRequestAndPushesByCommand() throws Exception {
        final List<String> got = new CopyOnWriteArrayList<>();
        int cmd = IXTradeCodec.parseCmd(IXTradeCMD.CMD_USER_DEAL_DATA);
        // The handler lives in a static map, so the finally block removes it.
        IXTradeDispatcher.PUSH_HANDLERS.put(cmd, (c, body) -> got.add("push " + Integer.toHexString(c) + " " + body.length));
        IXInnerCallBackBean request = new IXInnerCallBackBean();
        request.setCmd(IXTradeCMD.CMD_USER_DEAL_DATA);
        request.setObserver(new IXInnerTCPCallBack() {
            @Override
            public void onResponse(IXInnerResponseParam response) {
                got.add("reply " + response.getCmd() + " " + response.getSeq());
            }
        });
        // Registers the reply callback under sequence number 77.
        IXTCPManager.getInstance().putTradeCallBack(77, request);
        try {
            IXTradeDispatcher dispatcher = new IXTradeDispatcher();
            // The first frame with seq 77 goes to the waiting reply; the second, with the same
            // seq, goes to the push handler, as its two-byte body shows.
            dispatcher.dispatch(new IXTradeCodec.Frame(cmd, 77, new byte[3]));
            dispatcher.dispatch(new IXTradeCodec.Frame(cmd, 77, new byte[2]));
            // Command 0x1308 has neither a waiting reply nor a push handler, so it adds nothing.
            dispatcher.dispatch(new IXTradeCodec.Frame(0x1308, 0, new byte[1]));
            waitFor("dispatch", () -> got.size() == 2);
            // The reply shows the command text in upper case, while the push prints it with
            // toHexString in lower case.
            assertEquals(Arrays.asList("reply 131C 77", "push 131c 2"), got);
        } finally {
            IXTradeDispatcher.PUSH_HANDLERS.remove(cmd);
        }
    }

    @Test
    public void codecReadsSplitAndJoinedFramesAndHexCommands() throws Exception {
        // Command strings are parsed as hex, and two different constants give the same command.
        assertEquals(0x131c, IXTradeCodec.parseCmd(IXTradeCMD.CMD_USER_DEAL_DATA));
        assertEquals(IXTradeCodec.parseCmd(IXTradeCMD.CMD_SCHEDULE_DELETE), IXTradeCodec.parseCmd(IXTradeCMD.item_schedule_delete));
        assertEquals(0x130d, IXTradeCodec.parseCmd(IXTradeCMD.CMD_USER_KEEPALIVE));

        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        joined.write(IXTradeCodec.encode(0x1307, 5, new byte[]{1, 2, 3}));
        joined.write(IXTradeCodec.encode(0x131c, 1L << 40, null));
        byte[] bytes = joined.toByteArray();
        // Length 3 matches the body, followed by command 0x1307.
        assertArrayEquals(new byte[]{0, 0, 0, 3, 0, 0, 0x13, 0x07}, Arrays.copyOf(bytes, 8));
        // The stream hands out at most two bytes per read, splitting headers and bodies.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                // Limiting each read to two bytes splits headers and bodies, so read must loop
                // until each part is complete.
                return super.read(b, off, Math.min(len, 2));
            }
        });
        IXTradeCodec.Frame first = IXTradeCodec.read(in);
        IXTradeCodec.Frame second = IXTradeCodec.read(in);
        assertEquals(0x1307, first.cmd);
        assertEquals(5, first.seq);
        assertArrayEquals(new byte[]{1, 2, 3}, first.body);
        assertEquals(0x131c, second.cmd);
        assertEquals(1L << 40, second.seq);
        assertEquals(0, second.body.length);
        try {
            // Once no bytes remain, read throws EOFException instead of returning an empty frame.
            IXTradeCodec.read(in);
            fail("read past the last frame");
        } catch (EOFException expected) {
        }
    }
}
