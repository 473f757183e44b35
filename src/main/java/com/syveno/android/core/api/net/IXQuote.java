package com.syveno.android.core.api.net;

import com.syveno.android.core.bean.tcp.struct.IXStkID;
import com.syveno.android.core.common.IXLog;
import com.syveno.android.core.net.common.callback.IXTCPCallBack;
import com.syveno.android.core.net.common.param.IXInnerRequestParam;
import com.syveno.android.core.net.ixtcp.IXTCPManager;
import com.syveno.android.core.net.ixtcp.IXTCPTradeRequest;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/**
 * The app's quote requests, sent over the quote link (which connects first when it is down).
 * Commands and bodies are described at IXHQByteArrayEncoder.
 */
public class IXQuote {

    public static final String CMD_HEART = String.valueOf(0x1002);
    /** The login, as IXQuoteManager sends it. */
    public static final String CMD_LOGIN = String.valueOf(0x1003);
    public static final String CMD_SUBSCRIBE = String.valueOf(0x1004);
    public static final String CMD_UNSUBSCRIBE = String.valueOf(0x1005);
    public static final String CMD_PRICE = String.valueOf(0x1006);
    public static final String CMD_KLINE = String.valueOf(0x1007);

    /** The K-line type of day bars (a type is the minutes a bar spans). */
    public static final int KLINE_DAY = 1440;

    /** Price ticks of these symbols then reach NOTICE_POSITION_PRICE_UPDATE; none for an empty list. */
    public static void subscribe(String tag, List<IXStkID> ids, IXTCPCallBack callBack) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        IXLog.d(tag + " subscribe " + ids.size());
        request(CMD_SUBSCRIBE, stkIDs(ids, 0).array(), callBack);
    }

    public static void unSubscribeDetail(List<IXStkID> ids, IXTCPCallBack callBack) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        request(CMD_UNSUBSCRIBE, stkIDs(ids, 0).array(), callBack);
    }

    /**
     * Asks for the count bars of the type before endTime (seconds; 0 for the latest); they are
     * stored in IXDBSymbolKLineMgr before callBack hears of the reply.
     */
    public static void requestKLine(IXStkID id, int type, long endTime, int count, IXTCPCallBack callBack) {
        ByteBuffer body = stkIDs(Collections.singletonList(id), 16);
        body.putInt(type).putLong(endTime).putInt(count);
        request(CMD_KLINE, body.array(), callBack);
    }

    /** Drops the callbacks of every waiting quote request. */
    public static void cancel(String tag) {
        IXLog.d(tag + " cancels its quote requests");
        IXTCPManager.getInstance().cancelQuote();
    }

    /** Drops the callbacks of every waiting trade request. */
    public static void cancelTrade() {
        IXTCPTradeRequest.getInstance().clearCallBack();
    }

    private static ByteBuffer stkIDs(List<IXStkID> ids, int more) {
        ByteBuffer body = ByteBuffer.allocate(ids.size() * 12 + more);
        for (IXStkID id : ids) {
            body.putInt(id.getcExchID()).putLong(id.getnCodeID());
        }
        return body;
    }

    private static void request(String cmd, byte[] body, IXTCPCallBack callBack) {
        IXInnerRequestParam param = new IXInnerRequestParam();
        param.setCmd(cmd);
        param.setBody(body);
        IXTCPManager.getInstance().quoteRequest(callBack, param);
    }
}
