package com.syveno.android.core.net.ixtcp;

import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.net.common.ResponseLock;
import com.syveno.android.core.net.common.callback.IXInnerTCPCallBack;
import com.syveno.android.core.net.common.callback.IXTCPCallBack;
import com.syveno.android.core.net.common.param.IXInnerRequestParam;
import com.syveno.android.core.net.common.param.IXInnerResponseParam;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Owner of the app's TCP links: the trade link (IXTradeConnection) and the quote link's shared
 * state (sequence numbers, reply callbacks, waiting locks, status).
 */
public class IXTCPManager {

    public static final int LINE_BRANCH_MAIN = 0;
    public static final int LINE_BRANCH_STANDBY = 1;
    /** No usable line. */
    public static final int LINE_BRANCH_NONE = 2;
    /** No line switch: connect on the current line. */
    public static final int LINE_BRANCH_NULL = 3;

    public static final int NET_STATUS_SUCCESS = 0;
    public static final int NET_STATUS_FAILURE = 1;
    public static final int NET_STATUS_RECONNECTING = 2;

    /** Synchronous quote requests waiting for their reply, by cmd. */
    public static Map<String, ResponseLock> mLockMap = new ConcurrentHashMap<>();

    private static final IXTCPManager instance = new IXTCPManager();

    private final AtomicLong sequenceNo = new AtomicLong();
    private final Map<Long, IXInnerCallBackBean> quoteCallBacks = new ConcurrentHashMap<>();
    private final Map<Long, IXInnerCallBackBean> tradeCallBacks = new ConcurrentHashMap<>();
    private final IXTradeConnection trade = new IXTradeConnection();
    /** One of NET_STATUS_*, or -1 before the quote link starts. */
    private volatile int quoteTcpStatus = -1;
    /** The quote link, made on first use. */
    private IXQuoteManager quoteManager;

    private IXTCPManager() {
    }

    public static IXTCPManager getInstance() {
        return instance;
    }

    /** A new sequence number, unique for both links, counting up from 1. */
    public long makeSequenceNo() {
        return sequenceNo.incrementAndGet();
    }

    public void putCallBack(long seq, IXInnerCallBackBean callBackBean) {
        quoteCallBacks.put(seq, callBackBean);
    }

    /**
     * Delivers a quote reply to its waiting request: the one with the reply's seq, else the
     * synchronous request (kept under seq -1) if it waits for this cmd.
     */
    public void toDoCallBack(String cmd, IXInnerResponseParam response) {
        IXInnerCallBackBean callBackBean = quoteCallBacks.remove(response.getSeq());
        if (callBackBean == null) {
            IXInnerCallBackBean sync = quoteCallBacks.get(-1L);
            if (sync != null && cmd.equals(sync.getCmd()) && quoteCallBacks.remove(-1L, sync)) {
                callBackBean = sync;
            }
        }
        if (callBackBean != null && callBackBean.getObserver() != null) {
            callBackBean.getObserver().onResponse(response);
        }
    }

    public void removeQuoteCallBack() {
        quoteCallBacks.clear();
    }

    public void setQuoteTcpStatus(int status) {
        quoteTcpStatus = status;
    }

    public boolean isConnecting() {
        return trade.getStatus() == NET_STATUS_RECONNECTING || quoteTcpStatus == NET_STATUS_RECONNECTING;
    }

    public boolean isFailed() {
        return trade.getStatus() == NET_STATUS_FAILURE || quoteTcpStatus == NET_STATUS_FAILURE;
    }

    /**
     * Closes the trade link and stops its keep-alive, and closes the quote link; only the next
     * login connects them again. The quote link closes at once, so that a login right after it
     * is not undone by a close still waiting its turn.
     */
    public void destroyConnection() {
        trade.destroy();
        if (quoteManager != null) {
            quoteManager.destroyTask();
        }
    }

    synchronized IXQuoteManager getQuoteManager() {
        if (quoteManager == null) {
            quoteManager = new IXQuoteManager(IXApplication.getIntance());
        }
        return quoteManager;
    }

    /** Sends a quote request; callBack, if any, gets its reply. Returns the request's seq. */
    public int quoteRequest(IXTCPCallBack callBack, IXInnerRequestParam param) {
        return getQuoteManager().request(callBack, param, callBack == null ? null : new IXInnerTCPCallBack());
    }

    /**
     * Opens the quote link on the main line, after the trade login: it logs in, subscribes again
     * to the position symbols and keeps its heartbeat.
     */
    public void startQuote() {
        IXQuoteManager manager = getQuoteManager();
        manager.start();
        manager.reconnect(LINE_BRANCH_MAIN);
        manager.reconnect(LINE_BRANCH_NULL);
    }

    /** Closes the quote link while the app is in the background; resumeQuote undoes it. */
    public void pauseQuote() {
        getQuoteManager().pause();
    }

    /** Back on the main line; the next quote request connects. */
    public void resumeQuote() {
        getQuoteManager().resume();
    }

    /** The quote link's next connection goes to the standby line. */
    public void switchQuoteStandbyLine() {
        getQuoteManager().switchStandbyLine();
    }

    public void switchQuoteMainLine() {
        getQuoteManager().switchMainLine();
    }

    public void cancelQuote() {
        getQuoteManager().cancel();
    }

    /** The quote session was lost: connect again on the current line. */
    void reconnectQuote() {
        getQuoteManager().reconnect(LINE_BRANCH_NULL);
    }

    /** Lets the trade link connect again after destroyConnection. */
    void startTrade() {
        trade.start();
    }

    /** Sends a trade request, connecting the link first when it is down. */
    void tradeRequest(IXInnerRequestParam param) {
        trade.send(param);
    }

    void putTradeCallBack(long seq, IXInnerCallBackBean callBackBean) {
        tradeCallBacks.put(seq, callBackBean);
    }

    /** Removes and returns the trade request waiting under seq, or null. */
    IXInnerCallBackBean takeTradeCallBack(long seq) {
        return tradeCallBacks.remove(seq);
    }

    void removeTradeCallBack() {
        tradeCallBacks.clear();
    }
}
