/*
 * Routes every frame the trade reader thread reads either to the callback of the request that sent
 * it or to a push handler. The static block fills PUSH_HANDLERS once, when the class loads, with
 * IXTradeDataHandlerManager's parse methods keyed by numeric cmd. dispatch only queues a task on
 * this instance's executor. On its turn the task first removes the request waiting under the
 * frame's seq from IXTCPManager, and looks in PUSH_HANDLERS only when none waits. Handlers and
 * callbacks both run on that executor's thread, so a slow one delays every later frame.
 */
package com.syveno.android.core.net.ixtcp;

import com.syveno.android.core.common.IXLog;
import com.syveno.android.core.config.IXTradeCMD;
import com.syveno.android.core.manage.IXTradeDataHandlerManager;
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

    /**
     * Gets the frame's cmd as a number (code "1307" arrives as 0x1307) and its protobuf body as
     * read from the link; the registrations below either pass both on or drop the cmd.
     */
    public interface PushHandler {
        void handle(int cmd, byte[] body);
    }

    /** Push handlers by cmd (the IXTradeCMD code as a number, see IXTradeCodec.parseCmd). */
    public static final Map<Integer, PushHandler> PUSH_HANDLERS = new ConcurrentHashMap<>();

    static {
        // Runs once in the static initializer: the handler manager is fetched a single time and
        // every entry below is bound to that one instance, whatever getIntance returns later.
        final IXTradeDataHandlerManager h = IXTradeDataHandlerManager.getIntance();
        // on() keys each entry by parseCmd of the code, so "131C" and "131c" share the key 0x131c,
        // and a code given twice keeps its last handler. These method references match
        // PushHandler's (int, byte[]) shape, so they bind without a lambda.
        on(IXTradeCMD.CMD_SYMBOL_ADD, h::parseSymbolAdd);
        on(IXTradeCMD.CMD_SYMBOL_UPDATE, h::parseCmdSymbolUpdate);
        on(IXTradeCMD.CMD_SYMBOL_DELETE, h::parseSymbolDelete);
        on(IXTradeCMD.CMD_SYMBOL_LIST, h::parseCmdSymbolList);
        on(IXTradeCMD.CMD_SYMBOL_CATA_ADD, h::parseSymbolCataAdd);
        on(IXTradeCMD.CMD_SYMBOL_CATA_UPDATE, h::parseSymbolCataUpdate);
        on(IXTradeCMD.CMD_SYMBOL_CATA_DELETE, h::parseSymbolCataDelete);
        on(IXTradeCMD.CMD_SYMBOL_CATA_LIST, h::parseCmdSymbolCataList);
        on(IXTradeCMD.CMD_HOLIDAY_ADD, h::parseHolidayAdd);
        on(IXTradeCMD.CMD_HOLIDAY_UPDATE, h::parseCmdHolidayUpdate);
        on(IXTradeCMD.CMD_HOLIDAY_DELETE, h::parseHolidayDelete);
        on(IXTradeCMD.CMD_HOLIDAY_LIST, h::parseCmdHolidayList);
        on(IXTradeCMD.CMD_HOLIDAY_CATA_ADD, h::parseHolidayCataAdd);
        on(IXTradeCMD.CMD_HOLIDAY_CATA_UPDATE, h::parseHolidayCataUpdate);
        on(IXTradeCMD.CMD_HOLIDAY_CATA_DELETE, h::parseHolidayCataDelete);
        on(IXTradeCMD.CMD_HOLIDAY_CATA_LIST, h::parseCmdHolidayCataList);
        on(IXTradeCMD.CMD_SCHEDULE_ADD, h::parseScheduleAdd);
        on(IXTradeCMD.CMD_SCHEDULE_UPDATE, h::parseScheduleUpdate);
        on(IXTradeCMD.CMD_SCHEDULE_DELETE, h::parseScheduleDelete);
        on(IXTradeCMD.CMD_SCHEDULE_LIST, h::parseScheduleList);
        on(IXTradeCMD.CMD_SCHEDULE_CATA_ADD, h::parseCmdScheduleCataAdd);
        on(IXTradeCMD.CMD_SCHEDULE_CATA_UPDATE, h::parseScheduleCataUpdate);
        on(IXTradeCMD.CMD_SCHEDULE_CATA_DELETE, h::parseScheduleCataDelete);
        on(IXTradeCMD.CMD_SCHEDULE_CATA_LIST, h::parseCmdScheduleCataList);
        on(IXTradeCMD.CMD_SCHEDULE_MARGIN_ADD, h::parseCmdScheduleMarginAdd);
        on(IXTradeCMD.CMD_SCHEDULE_MARGIN_UPDATE, h::parseCmdScheduleMarginUpdate);
        on(IXTradeCMD.CMD_SCHEDULE_MARGIN_DELETE, h::parseCmdScheduleMarginDelete);
        on(IXTradeCMD.CMD_SCHEDULE_MARGIN_LIST, h::parseCmdScheduleMarginList);
        on(IXTradeCMD.CMD_HOLIDAY_MARGIN_ADD, h::parseCmdHolidayMarginAdd);
        on(IXTradeCMD.CMD_HOLIDAY_MARGIN_UPDATE, h::parseCmdHolidayMarginUpdate);
        on(IXTradeCMD.CMD_HOLIDAY_MARGIN_DELETE, h::parseCmdHolidayMarginDelete);
        on(IXTradeCMD.CMD_HOLIDAY_MARGIN_LIST, h::parseCmdHolidayMarginList);
        on(IXTradeCMD.CMD_SYMBOL_MARGIN_SET_ADD, h::parseSymbolMarginSetAdd);
        on(IXTradeCMD.CMD_SYMBOL_MARGIN_SET_UPDATE, h::parseSymbolMarginSetUpdate);
        on(IXTradeCMD.CMD_SYMBOL_MARGIN_SET_DELETE, h::parseSymbolMarginSetDelete);
        on(IXTradeCMD.CMD_SYMBOL_MARGIN_SET_LIST, h::parseCmdSymbolMarginSetList);
        on(IXTradeCMD.CMD_ACCOUNTGROUPSYMBOLCATA_ADD, h::parseCmdAccountGroupSymbolCataAdd);
        on(IXTradeCMD.CMD_ACCOUNTGROUPSYMBOLCATA_UPDATE, h::parseCmdAccountGroupSymbolCataUpdate);
        on(IXTradeCMD.CMD_ACCOUNTGROUPSYMBOLCATA_DELETE, h::parseCmdAccountGroupSymbolCataDelete);
        on(IXTradeCMD.CMD_ACCOUNTGROUPSYMBOLCATA_LIST, h::parseCmdAccountGroupSymbolCataList);
        on(IXTradeCMD.CMD_ACCOUNT_GROUP_ADD, h::parseAccountGroupAdd);
        on(IXTradeCMD.CMD_ACCOUNT_GROUP_UPDATE, h::parseAccountGroupUpdate);
        on(IXTradeCMD.CMD_ACCOUNT_GROUP_DELETE, h::parseAccountGroupDelete);
        on(IXTradeCMD.CMD_ACCOUNT_GROUP_LIST, h::parseCmdAccountGroupList);
        on(IXTradeCMD.CMD_SYMBOL_HOT_ADD, h::parseSymbolHotAdd);
        on(IXTradeCMD.CMD_SYMBOL_HOT_UPDATE, h::parseSymbolHotUpdate);
        on(IXTradeCMD.CMD_SYMBOL_HOT_DELETE, h::parseSymbolHotDelete);
        on(IXTradeCMD.CMD_SYMBOL_HOT_LIST, h::parseCmdSymbolHotList);
        on(IXTradeCMD.CMD_SYMBOL_LABEL_ADD, h::parseCmdSymbolLabelAdd);
        on(IXTradeCMD.CMD_SYMBOL_LABEL_UPDATE, h::parseCmdSymbolLabelUpdate);
        on(IXTradeCMD.CMD_SYMBOL_LABEL_DELETE, h::parseCmdSymbolLabelDelete);
        on(IXTradeCMD.CMD_SYMBOL_LABEL_LIST, h::parseCmdSymbolLabelList);
        on(IXTradeCMD.CMD_QUOTE_DELAY_ADD, h::parseQuoteDelayAdd);
        on(IXTradeCMD.CMD_QUOTE_DELAY_UPDATE, h::parseQuoteDelayUpdate);
        on(IXTradeCMD.CMD_QUOTE_DELAY_DELETE, h::parseQuoteDelayDelete);
        on(IXTradeCMD.CMD_QUOTE_DELAY_LIST, h::parseQuoteDelayList);
        on(IXTradeCMD.CMD_LANGUAGE_ADD, h::parseLanguageAdd);
        on(IXTradeCMD.CMD_LANGUAGE_UPDATE, h::parseLanguageUpdate);
        on(IXTradeCMD.CMD_LANGUAGE_DELETE, h::parseLanguageDelete);
        on(IXTradeCMD.CMD_LANGUAGE_LIST, h::parseCmdLanguageList);
        on(IXTradeCMD.CMD_SYMBOL_SUB_ADD, h::parseCmdSymbolSubAdd);
        on(IXTradeCMD.CMD_SYMBOL_SUB_LIST, h::parseCmdSymbolSubList);
        on(IXTradeCMD.CMD_COMPANY_ADD, h::parseCmdCompanyAdd);
        on(IXTradeCMD.CMD_COMPANY_UPDATE, h::parseCmdCompanyUpdate);
        on(IXTradeCMD.CMD_COMPANY_DELETE, h::parseCmdCompanyDelete);
        on(IXTradeCMD.CMD_COMPANY_LIST, h::parseCmdCompanyList);
        on(IXTradeCMD.CMD_ACCOUNT_UPDATE, h::parseCmdAccountUpdate);
        on(IXTradeCMD.CMD_ACCOUNT_LIST, h::parseCmdAccountList);
        // A reply to the app's own addOrder carries that request's seq and goes to its callback
        // before this map is consulted. This handler gets order-add pushes and any order-add frame
        // whose request is no longer waiting.
        on(IXTradeCMD.CMD_ORDER_ADD, h::parseCmdOrderAdd);
        on(IXTradeCMD.CMD_ORDER_UPDATE, h::parseCmdOrderUpdate);
        on(IXTradeCMD.CMD_ORDER_CANCEL, h::parseCmdOrderCancel);
        on(IXTradeCMD.CMD_ORDER_LIST, h::parseCmdOrderList);
        // The fill, position and deal that follow an order come as pushes, so they arrive through
        // the deal and position entries here, not through addOrder's callback.
        on(IXTradeCMD.CMD_DEAL_ADD, h::parseCmdDealAdd);
        on(IXTradeCMD.CMD_DEAL_LIST, h::parseCmdDealList);
        on(IXTradeCMD.CMD_POSITION_ADD, h::parseCmdPositionAdd);
        on(IXTradeCMD.CMD_POSITION_UPDATE, h::parseCmdPositionUpdate);
        on(IXTradeCMD.CMD_POSITION_LIST, h::parseCmdPositionList);
        // Pushes carry seq 0 and makeSequenceNo starts at 1, so no waiting request ever claims a
        // kick-out; it always reaches this handler.
        on(IXTradeCMD.CMD_USER_KICK_OUT, h::parseUserKickOut);
        on(IXTradeCMD.CMD_USER_LOGIN_DATA_TOTAL, h::parseUserLoginData);
        // These entries bypass on(), so parseCmd is not run on them: the map's Integer key type
        // means these constants are already numeric cmds and go in unchanged.
        PUSH_HANDLERS.put(IXTradeCMD.CMD_KLINE_REPAIR_ADD, h::parseKlineRepairAdd);
        PUSH_HANDLERS.put(IXTradeCMD.CMD_KLINE_REPAIR_UPDATE, h::parseKlineRepairUpdate);
        PUSH_HANDLERS.put(IXTradeCMD.CMD_KLINE_REPAIR_DELETE, h::parseKlineRepairDelete);
        PUSH_HANDLERS.put(IXTradeCMD.CMD_KLINE_REPAIR_LIST, h::parseKlineRepairList);
        on(IXTradeCMD.CMD_EOD_TIME_ADD, h::parseEodTimeAdd);
        on(IXTradeCMD.CMD_EOD_TIME_UPDATE, h::parseEodTimeUpdate);
        on(IXTradeCMD.CMD_EOD_TIME_DELETE, h::parseEodTimeDelete);
        on(IXTradeCMD.CMD_EOD_TIME_LIST, h::parseEodTimeList);
        on(IXTradeCMD.CMD_SECURE_DEV_ADD, h::parseCmdSecureDevAdd);
        on(IXTradeCMD.CMD_SECURE_DEV_UPDATE, h::parseCmdSecureDevUpdate);
        on(IXTradeCMD.CMD_SECURE_DEV_DELETE, h::parseCmdSecureDevDel);
        on(IXTradeCMD.CMD_SECURE_DEV_LIST, h::parseSecureDevList);
        // These handlers take the body only.
        on(IXTradeCMD.CMD_GROUP_SYMBOL_ADD, (cmd, body) -> h.parseCmdGroupSymbolAdd(body));
        on(IXTradeCMD.CMD_GROUP_SYMBOL_UPDATE, (cmd, body) -> h.parseCmdGroupSymbolUpdate(body));
        on(IXTradeCMD.CMD_GROUP_SYMBOL_DELETE, (cmd, body) -> h.parseCmdGroupSymbolDelete(body));
        on(IXTradeCMD.CMD_GROUP_SYMBOL_LIST, (cmd, body) -> h.parseCmdGroupSymbolList(body));
        on(IXTradeCMD.CMD_GROUP_SYMBOL_CATA_ADD, (cmd, body) -> h.parseCmdGroupSymbolCataAdd(body));
        on(IXTradeCMD.CMD_GROUP_SYMBOL_CATA_UPDATE, (cmd, body) -> h.parseCmdGroupSymbolCataUpdate(body));
        on(IXTradeCMD.CMD_GROUP_SYMBOL_CATA_DELETE, (cmd, body) -> h.parseCmdGroupSymbolCataDelete(body));
        on(IXTradeCMD.CMD_GROUP_SYMBOL_CATA_LIST, (cmd, body) -> h.parseCmdGroupSymbolCataList(body));
        // The lambdas drop the cmd, so each of these handlers knows its kind only from the entry
        // it sits under.
        on(IXTradeCMD.CMD_LPCHANNEL_ADD, (cmd, body) -> h.parseCmdLpchannelAdd(body));
        on(IXTradeCMD.CMD_LPCHANNEL_UPDATE, (cmd, body) -> h.parseCmdLpchannelUpdate(body));
        on(IXTradeCMD.CMD_LPCHANNEL_DELETE, (cmd, body) -> h.parseCmdLpchannelDelete(body));
        on(IXTradeCMD.CMD_LPCHANNEL_LIST, (cmd, body) -> h.parseCmdLpchannelList(body));
        on(IXTradeCMD.CMD_LPCHACC_ADD, (cmd, body) -> h.parseCmdLpChannelAccountAdd(body));
        on(IXTradeCMD.CMD_LPCHACC_UPDATE, (cmd, body) -> h.parseCmdLpChannelAccountUpdate(body));
        on(IXTradeCMD.CMD_LPCHACC_DELETE, (cmd, body) -> h.parseCmdLpChannelAccountDelete(body));
        on(IXTradeCMD.CMD_LPCHACC_LIST, (cmd, body) -> h.parseCmdLpChannelAccountList(body));
        on(IXTradeCMD.CMD_LPCHANNEL_SYMBOL_ADD, (cmd, body) -> h.parseCmdLpChannelSymbolAdd(body));
        on(IXTradeCMD.CMD_LPCHANNEL_SYMBOL_UPDATE, (cmd, body) -> h.parseCmdLpChannelSymbolUpdate(body));
        on(IXTradeCMD.CMD_LPCHANNEL_SYMBOL_DELETE, (cmd, body) -> h.parseCmdLpChannelSymbolDelete(body));
        on(IXTradeCMD.CMD_LPCHANNEL_SYMBOL_LIST, (cmd, body) -> h.parseCmdLpChannelSymbolList(body));
        on(IXTradeCMD.CMD_LPCHACC_SYMBOL_ADD, (cmd, body) -> h.parseCmdLpChannelAccountSymbolAdd(body));
        on(IXTradeCMD.CMD_LPCHACC_SYMBOL_UPDATE, (cmd, body) -> h.parseCmdLpChannelAccountSymbolUpdate(body));
        on(IXTradeCMD.CMD_LPCHACC_SYMBOL_DELETE, (cmd, body) -> h.parseCmdLpChannelAccountSymbolDelete(body));
        on(IXTradeCMD.CMD_LPCHACC_SYMBOL_LIST, (cmd, body) -> h.parseCmdLpChannelAccountSymbolList(body));
        on(IXTradeCMD.CMD_LPIB_BIND_ADD, (cmd, body) -> h.parseLpIbBindAdd(body));
        on(IXTradeCMD.CMD_LPIB_BIND_UPDATE, (cmd, body) -> h.parseLpIbBindUpdate(body));
        on(IXTradeCMD.CMD_LPIB_BIND_DELETE, (cmd, body) -> h.parseLpIbBindDelete(body));
        on(IXTradeCMD.CMD_LPIB_BIND_LIST, (cmd, body) -> h.parseLpIbBindList(body));
    }

    /**
     * parseCmd throws NumberFormatException for text that is not hex; inside the static
     * initializer that fails loading of the whole class with ExceptionInInitializerError.
     */
    private static void on(String code, PushHandler handler) {
        PUSH_HANDLERS.put(IXTradeCodec.parseCmd(code), handler);
    }

    /**
     * Each dispatcher owns one executor and every frame of this instance passes through it, which
     * is what keeps callbacks and handlers in arrival order.
     */
    private final IXSerialExecutor executor = IXSerialExecutor.newInstance();

    /**
     * Returns as soon as the task is queued, so the reader thread goes straight back to reading
     * the next frame.
     */
    void dispatch(final IXTradeCodec.Frame frame) {
        // The task name carries the cmd in lowercase hex: cmd 0x131c gives "trade 131c".
        executor.execute(new IXRunnable("trade " + Integer.toHexString(frame.cmd)) {
            @Override
            public void run() {
                // The lookup runs on the task's turn, not at dispatch, and removes the entry. A
                // request cleared by clearCallBack before then is missed, and a second frame with
                // the same seq finds nothing and takes the push path.
                IXInnerCallBackBean request = IXTCPManager.getInstance().takeTradeCallBack(frame.seq);
                if (request != null) {
                    IXInnerResponseParam response = new IXInnerResponseParam();
                    // The cmd is the request's IXTradeCMD code text, not the frame's number, so
                    // the callback sees the same cmd it was sent with.
                    response.setCmd(request.getCmd());
                    response.setSeq(frame.seq);
                    response.setBody(frame.body);
                    request.getObserver().onResponse(response);
                    return;
                }
                // Reached by pushes and by any frame whose seq has no waiting request, including
                // replies to requests sent without a callback.
                PushHandler handler = PUSH_HANDLERS.get(frame.cmd);
                if (handler != null) {
                    handler.handle(frame.cmd, frame.body);
                } else {
                    // keepAlive sends with no callback, so its replies come here too and are only
                    // logged, since no on() call above names CMD_USER_KEEPALIVE.
                    IXLog.d("trade frame without receiver, cmd=" + Integer.toHexString(frame.cmd));
                }
            }
        });
    }
}
