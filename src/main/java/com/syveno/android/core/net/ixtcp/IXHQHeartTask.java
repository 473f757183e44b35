package com.syveno.android.core.net.ixtcp;

import com.syveno.android.core.api.net.IXQuote;
import com.syveno.android.core.common.IXLog;
import com.syveno.android.core.net.common.param.IXInnerRequestParam;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * The quote session's heartbeat: every heartMillis it writes a heartbeat, until cancelled. When it
 * finds the session lost (not closed by the app), it asks for a reconnect and ends.
 */
public class IXHQHeartTask implements Runnable {

    /** The heartbeat period in ms. */
    static long heartMillis = 15000;

    private final IoSession session;
    private final NioSocketConnector connector;
    private volatile boolean cancel;

    public IXHQHeartTask(IoSession session, NioSocketConnector connector) {
        this.session = session;
        this.connector = connector;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    @Override
    public void run() {
        while (true) {
            try {
                Thread.sleep(heartMillis);
            } catch (InterruptedException e) {
                return;
            }
            // IXQuoteManager.close() closes the session, then disposes the connector, then cancels.
            if (cancel || connector.isDisposing()) {
                return;
            }
            if (session.isClosing() || !session.isConnected()) {
                IXLog.d("quote session lost");
                IXTCPManager.getInstance().reconnectQuote();
                return;
            }
            IXInnerRequestParam heartbeat = new IXInnerRequestParam();
            heartbeat.setCmd(IXQuote.CMD_HEART);
            session.write(heartbeat);
        }
    }
}
