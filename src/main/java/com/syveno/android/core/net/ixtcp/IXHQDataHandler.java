package com.syveno.android.core.net.ixtcp;

import android.os.Bundle;

import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolKLineMgr;
import com.syveno.android.core.api.net.IXQuote;
import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.bean.tcp.struct.IXStkID;
import com.syveno.android.core.bean.tcp.struct.IXTagKayLineRsp;
import com.syveno.android.core.bean.tcp.struct.IXTagQuoteRsp;
import com.syveno.android.core.common.IXLog;
import com.syveno.android.core.common.IXNotification;
import com.syveno.android.core.manage.IXPositionManager;
import com.syveno.android.core.manage.IXQuoteCache;
import com.syveno.android.core.net.common.ResponseLock;
import com.syveno.android.core.net.common.param.IXInnerRequestParam;
import com.syveno.android.core.net.common.param.IXInnerResponseParam;
import com.syveno.android.core.utils.IXTimeUtil;
import com.syveno.android.core.utils.IXUtils;
import com.syveno.android.core.utils.SharedPreferencesUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

/**
 * Takes the quote link's frames (bodies at IXHQByteArrayEncoder). A reply that a synchronous
 * request waits for (the login) goes to its ResponseLock; price pushes go to IXQuoteCache and to
 * the screens as NOTICE_POSITION_PRICE_UPDATE (and NOTICE_GAINS_UPDATE for a symbol the current
 * account holds); K-line replies are stored in IXDBSymbolKLineMgr; every reply then goes to its
 * request's callback.
 */
public class IXHQDataHandler extends IoHandlerAdapter {

    @Override
    public void messageReceived(IoSession session, Object message) {
        // The link's decoder hands over IXInnerResponseParam objects; any other message type fails
        // this cast with ClassCastException.
        IXInnerResponseParam response = (IXInnerResponseParam) message;
        ResponseLock lock = IXTCPManager.mLockMap.get(response.getCmd());
        if (lock != null) {
            // notifyAll is only legal while holding the lock's monitor; the waiting thread wakes,
            // takes the monitor back and finds the message set just before.
            synchronized (lock) {
                lock.setMessage(response);
                lock.notifyAll();
            }
            return;
        }
        // ByteBuffer.wrap throws NullPointerException on a null body, before any cmd is checked.
        ByteBuffer body = ByteBuffer.wrap(response.getBody());
        // A price body is 16 bytes: a 4-byte exchange id, an 8-byte code id and a 4-byte price,
        // big-endian as ByteBuffer reads by default.
        if (IXQuote.CMD_PRICE.equals(response.getCmd())) {
            IXTagQuoteRsp quote = new IXTagQuoteRsp();
            quote.setStk(stk(body));
            quote.setnPrice(body.getInt());
            IXQuoteCache.getInstance().put(quote);
            sendPrice(quote);
            return;
        }
        if (IXQuote.CMD_KLINE.equals(response.getCmd())) {
            saveKLines(body);
        }
        // Seq 0 marks a push, so only replies with a seq look for a waiting request.
        if (response.getSeq() != 0) {
            IXTCPManager.getInstance().toDoCallBack(response.getCmd(), response);
        }
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) {
        IXLog.d("quote link error " + cause);
        // Closing at once leaves the session closing; IXHQHeartTask sees that on its next tick and
        // asks for a reconnect on the current line.
        session.closeNow();
    }

    /** For a subscription, sends the prices already known of its symbols at once. */
    void loadLocalData(IXInnerRequestParam param) {
        if (!IXQuote.CMD_SUBSCRIBE.equals(param.getCmd())) {
            return;
        }
        // The body is a run of 12-byte symbol entries; a trailing part shorter than 12 bytes
        // throws BufferUnderflowException, and symbols missing from the cache are skipped.
        ByteBuffer body = ByteBuffer.wrap(param.getBody());
        while (body.hasRemaining()) {
            IXTagQuoteRsp quote = IXQuoteCache.getInstance().get(stk(body).getnCodeID());
            if (quote != null) {
                sendPrice(quote);
            }
        }
    }

    /**
     * Reads 12 bytes, an int exchange id then a long code id, and moves the buffer's position past
     * them.
     */
    private static IXStkID stk(ByteBuffer body) {
        IXStkID stk = new IXStkID();
        stk.setcExchID(body.getInt());
        stk.setnCodeID(body.getLong());
        return stk;
    }

    private static void sendPrice(IXTagQuoteRsp quote) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Price", quote);
        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_POSITION_PRICE_UPDATE, bundle);
        // the current account's gains move with the price of a symbol it holds
        long accountId = SharedPreferencesUtils.getInstance().getAccountId();
        // Positions are looked up for the account stored at this moment, so after an account
        // switch only the new account's holdings raise NOTICE_GAINS_UPDATE.
        if (!IXPositionManager.getInstance().getSymbolIdToPositionArr(accountId, quote.getStk().getnCodeID()).isEmpty()) {
            IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_GAINS_UPDATE);
        }
    }

    /** Bars come oldest first, each linked to the one before it; the first starts a run. */
    private static void saveKLines(ByteBuffer body) {
        // The layout is a 12-byte symbol, then int type, int digits and int count, then count bars
        // of 40 bytes each: a long time, four int prices, a long volume and a long amount.
        long symbolId = stk(body).getnCodeID();
        int type = body.getInt();
        int digits = body.getInt();
        int count = body.getInt();
        List<IXTagKayLineRsp> bars = new ArrayList<>();
        // -1 marks the first bar of a reply as having no bar before it.
        long lastMinute = -1;
        for (int i = 0; i < count; i++) {
            IXTagKayLineRsp bar = new IXTagKayLineRsp();
            long time = body.getLong();
            bar.setId(symbolId);
            bar.setType(type);
            bar.setDigit(digits);
            bar.setLong1970Time(time);
            // time / 60 is stored as the minute: with times 60 and 120 the bars get minutes 1 and
            // 2, the first with LastTimeMunite -1 and the second with 1.
            bar.setLong1970Munite(time / 60);
            bar.setLastTimeMunite(lastMinute);
            bar.setN1970Time(IXTimeUtil.string2GTM8zone(time));
            bar.setnOpen(body.getInt());
            bar.setnHigh(body.getInt());
            bar.setnLow(body.getInt());
            bar.setnClose(body.getInt());
            // The bar's current price is set to its close.
            bar.setnNow(bar.getnClose());
            bar.setnVolume(body.getLong());
            bar.setnAmount(body.getLong());
            lastMinute = bar.getLong1970Munite();
            bars.add(bar);
        }
        // The whole run is saved in one call; after that, screens get KLINE_DAY_DATA for KLINE_DAY
        // and KLINE_DATA for any other type.
        IXDBSymbolKLineMgr.getIxdbSymbolKLineMgr().saveKline(type, bars);
        IXUtils.notifyUI(IXApplication.getIntance(), type == IXQuote.KLINE_DAY ? IXNotification.KLINE_DAY_DATA : IXNotification.KLINE_DATA);
    }
}
