package com.syveno.android.core.net.ixtcp;

import com.syveno.android.core.common.IXLog;
import com.syveno.android.core.net.common.coder.trade.IXTradeCodec;
import com.syveno.android.core.net.common.param.IXInnerResponseParam;
import com.syveno.android.core.utils.executor.IXRunnable;
import com.syveno.android.core.utils.executor.IXSerialExecutor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands on each frame read from the trade link. A frame whose seq has a waiting request is that
 * request's reply and goes to its callback; any other frame is a push and goes to the handler
 * that PUSH_HANDLERS holds for its cmd (frames without one are dropped). Frames are handled one at
 * a time, in arrival order, off the reader thread, since some handlers sleep; a reply whose
 * request was cleared before its turn is dropped.
 */
public class IXTradeDispatcher {

    public interface PushHandler {
        void handle(int cmd, byte[] body);
    }

    /** Push handlers by cmd (the IXTradeCMD code as a number, see IXTradeCodec.parseCmd). */
    public static final Map<Integer, PushHandler> PUSH_HANDLERS = new ConcurrentHashMap<>();

    private final IXSerialExecutor executor = IXSerialExecutor.newInstance();

    void dispatch(final IXTradeCodec.Frame frame) {
        executor.execute(new IXRunnable("trade " + Integer.toHexString(frame.cmd)) {
            @Override
            public void run() {
                IXInnerCallBackBean request = IXTCPManager.getInstance().takeTradeCallBack(frame.seq);
                if (request != null) {
                    IXInnerResponseParam response = new IXInnerResponseParam();
                    response.setCmd(request.getCmd());
                    response.setSeq(frame.seq);
                    response.setBody(frame.body);
                    request.getObserver().onResponse(response);
                    return;
                }
                PushHandler handler = PUSH_HANDLERS.get(frame.cmd);
                if (handler != null) {
                    handler.handle(frame.cmd, frame.body);
                } else {
                    IXLog.d("trade frame without receiver, cmd=" + Integer.toHexString(frame.cmd));
                }
            }
        });
    }
}
