package com.syveno.android.core.net.ixtcp;

import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.common.IXLog;
import com.syveno.android.core.common.NetStatus;
import com.syveno.android.core.config.IXConfig;
import com.syveno.android.core.net.common.coder.trade.IXTradeCodec;
import com.syveno.android.core.net.common.param.IXInnerRequestParam;
import com.syveno.android.core.net.common.param.IXInnerResponseParam;
import com.syveno.android.core.utils.IXUtils;
import com.syveno.android.core.utils.executor.IXRunnable;
import com.syveno.android.core.utils.executor.IXSerialExecutor;
import com.syveno.android.core.utils.executor.IXThreadFactory;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The trade link: one socket to the main line, or to the standby line when the main one can't be
 * reached. Requests are written one at a time on a serial executor, which first connects when
 * the link is down; a reader thread hands every frame to the dispatcher. While connected a timer
 * sends the keep-alive. Status changes go out as the NetStatus.TRADE_* notices.
 */
class IXTradeConnection {

    /** The error code a request's callback gets when the link can't carry it (as on the quote side). */
    private static final int LINK_ERROR = -999;

    private static final int CONNECT_TIMEOUT = 3000;

    /** The keep-alive period in ms. */
    static long keepAliveMillis = 30000;

    private final IXSerialExecutor writer = IXSerialExecutor.newInstance();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(new IXThreadFactory());
    private final IXTradeDispatcher dispatcher = new IXTradeDispatcher();

    private Socket socket;
    private ScheduledFuture<?> keepAlive;
    /** Set by destroy: no connecting until start. */
    private boolean closed;
    /** A connect after a lost link reports reconnecting; the first one after start, connecting. */
    private boolean connectedBefore;
    /** One of IXTCPManager.NET_STATUS_*, or -1 before the first connect. */
    private volatile int status = -1;

    int getStatus() {
        return status;
    }

    synchronized void start() {
        closed = false;
    }

    void send(final IXInnerRequestParam param) {
        writer.execute(new IXRunnable("trade send " + param.getCmd()) {
            @Override
            public void run() {
                byte[] frame = IXTradeCodec.encode(IXTradeCodec.parseCmd(param.getCmd()), param.getSeq(), param.getBody());
                Socket s = connect();
                try {
                    if (s != null) {
                        s.getOutputStream().write(frame);
                        s.getOutputStream().flush();
                        return;
                    }
                } catch (IOException e) {
                    IXLog.d("trade write failed " + e.getMessage());
                    lost(s);
                }
                fail(param);
            }
        });
    }

    /** Ends the link and the keep-alive; requests fail until start. */
    void destroy() {
        synchronized (this) {
            closed = true;
            connectedBefore = false;
            drop();
        }
        setStatus(IXTCPManager.NET_STATUS_FAILURE, NetStatus.TRADE_FAILURE);
    }

    /** On the writer: the live socket, connecting first when there is none; null when it can't. */
    private Socket connect() {
        synchronized (this) {
            if (socket != null || closed) {
                return socket;
            }
        }
        setStatus(IXTCPManager.NET_STATUS_RECONNECTING,
                connectedBefore ? NetStatus.TRADE_RE_CONNECTING : NetStatus.TRADE_CONNECTING);
        Socket s = open(IXConfig.getTrade_Server_IP(), IXConfig.getTrade_Port());
        if (s == null) {
            s = open(IXConfig.getTradeStandbyLineURL(), IXConfig.getTradeStandbyLinePort());
        }
        synchronized (this) {
            if (s != null && !closed) {
                socket = s;
                connectedBefore = true;
                keepAlive = timer.scheduleWithFixedDelay(new Runnable() {
                    @Override
                    public void run() {
                        IXTCPTradeRequest.getInstance().keepAlive();
                    }
                }, keepAliveMillis, keepAliveMillis, TimeUnit.MILLISECONDS);
            } else {
                close(s);
                s = null;
            }
        }
        if (s == null) {
            setStatus(IXTCPManager.NET_STATUS_FAILURE, NetStatus.TRADE_FAILURE);
            return null;
        }
        read(s);
        setStatus(IXTCPManager.NET_STATUS_SUCCESS, NetStatus.TRADE_SUCCESS);
        return s;
    }

    private Socket open(String host, int port) {
        Socket s = new Socket();
        try {
            s.setTcpNoDelay(true);
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            IXLog.i("trade line " + host + ":" + port);
            return s;
        } catch (IOException e) {
            IXLog.d("trade line " + host + ":" + port + " failed: " + e.getMessage());
            close(s);
            return null;
        }
    }

    private void read(final Socket s) {
        new IXThreadFactory().newThread(new Runnable() {
            @Override
            public void run() {
                try {
                    DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
                    while (true) {
                        dispatcher.dispatch(IXTradeCodec.read(in));
                    }
                } catch (IOException e) {
                    lost(s);
                }
            }
        }).start();
    }

    /** The link s broke. Unless it was already dropped, report it; the next request reconnects. */
    private void lost(Socket s) {
        synchronized (this) {
            if (s == null || s != socket) {
                return;
            }
            drop();
        }
        setStatus(IXTCPManager.NET_STATUS_FAILURE, NetStatus.TRADE_FAILURE);
    }

    private synchronized void drop() {
        close(socket);
        socket = null;
        if (keepAlive != null) {
            keepAlive.cancel(false);
            keepAlive = null;
        }
    }

    private static void close(Socket s) {
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    private void fail(IXInnerRequestParam param) {
        IXInnerCallBackBean request = IXTCPManager.getInstance().takeTradeCallBack(param.getSeq());
        if (request == null) {
            return;
        }
        IXInnerResponseParam response = new IXInnerResponseParam();
        response.setCmd(param.getCmd());
        response.setSeq(param.getSeq());
        response.setErrorCode(LINK_ERROR);
        request.getObserver().onResponse(response);
    }

    private void setStatus(int status, String notice) {
        this.status = status;
        IXUtils.notifyUI(IXApplication.getIntance(), notice);
    }
}
