/*
 * Counts the rows of each list in the login-data round as it arrives, reports a count to the
 * current IXTradeListCount, and after each counted list checks whether the round is complete.
 * received holds the rows counted so far and expected holds the totals the server announced.
 * startRound, which a successful login calls before any of the round's lists, resets both, and so
 * does a round that completes. The counting methods are synchronized on the single instance, so
 * packets handled on different threads do not interleave their updates to the counters and
 * position pages. Lists outside the round are only logged.
 */
package com.syveno.android.core.manage;

import com.syveno.android.core.common.IXLog;
import com.syveno.android.core.manage.bean.IXUserLoginTotal;
import com.syveno.android.core.manage.inf.IXTradeListCount;

import ix.IxItemPosition;
import ix.IxProtoAccount;
import ix.IxProtoAccountGroup;
import ix.IxProtoAccountGroupSymbolCata;
import ix.IxProtoCompany;
import ix.IxProtoDeal;
import ix.IxProtoEodTime;
import ix.IxProtoGroupSymbol;
import ix.IxProtoHoliday;
import ix.IxProtoHolidayCata;
import ix.IxProtoHolidayMargin;
import ix.IxProtoLanguage;
import ix.IxProtoLpchacc;
import ix.IxProtoLpchaccSymbol;
import ix.IxProtoLpchannelSymbol;
import ix.IxProtoLpibBind;
import ix.IxProtoOrder;
import ix.IxProtoPosition;
import ix.IxProtoQuoteDelay;
import ix.IxProtoSchedule;
import ix.IxProtoScheduleCata;
import ix.IxProtoScheduleMargin;
import ix.IxProtoSymbol;
import ix.IxProtoSymbolCata;
import ix.IxProtoSymbolHot;
import ix.IxProtoSymbolLabel;
import ix.IxProtoSymbolMarginSet;
import ix.IxProtoSymbolSub;
import ix.IxProtoUser;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the lists of the login-data round, after IXTradeDataHandlerManager has saved them, and
 * tells IXTradeListCount. The symbol, symbol category, account-group category, holiday and
 * schedule counts are given as the round's running total (the listener keeps the last one); the
 * others packet by packet (the listener adds them up). Position pages (total, offset) are joined
 * and handed on once the last one is in. The round ends, here as in the listener, when every count
 * matches the totals of proto_user_login_data_total, or when a new login starts the next one.
 */
public class IxCmdListDispatchManager {

    /**
     * The only instance, so every handler that reaches it through getInstance shares the same
     * counters and position pages.
     */
    private static final IxCmdListDispatchManager instance = new IxCmdListDispatchManager();

    /**
     * The listener for the current round; startRound swaps in a new one, so the new round's
     * reports go to a listener that has summed nothing yet.
     */
    private IXTradeListCount listCount = new IXTradeListCountImpl();
    /**
     * Rows counted so far for each list; starts at 0 and goes back to 0 when a round starts and
     * when one completes.
     */
    private final IXUserLoginTotal received = new IXUserLoginTotal(0);
    /**
     * Totals from proto_user_login_data_total; they stay -1 until that message arrives, which
     * keeps checkCompletion false for the round until then.
     */
    private final IXUserLoginTotal expected = new IXUserLoginTotal(-1);
    /** This round's position pages by offset; a page sent again replaces itself. */
    private final TreeMap<Integer, List<IxItemPosition.item_position>> positionPages = new TreeMap<>();

    private IxCmdListDispatchManager() {
    }

    public static IxCmdListDispatchManager getInstance() {
        return instance;
    }

    /**
     * A login succeeded: the round that follows is counted afresh, whatever an earlier round cut
     * short by a lost link has left in the counts.
     */
    public synchronized void startRound() {
        // A new listener, so sums kept by a round that was cut short are not added to this
        // round's.
        listCount = new IXTradeListCountImpl();
        received.init();
        // Totals go back to -1, so the round cannot complete on old totals before its own totals
        // message arrives.
        expected.reset();
        // Drops pages left from an unfinished position list, which would otherwise be joined into
        // this round's positions.
        positionPages.clear();
    }

    public synchronized void checkCmdSymbolList(IxProtoSymbol.proto_symbol_list msg) {
        // Running-total example: symbol packets of 100, 100 and 50 rows report 100, 200 and 250,
        // and the counter ends at 250 to be compared with sym_total.
        listCount.onSymbolListCompleted(running(received.getSym_total(), msg.getSymbolCount()));
        endOfRound("symbol");
    }

    public synchronized void checkCmdSymbolCataList(IxProtoSymbolCata.proto_symbol_cata_list msg) {
        listCount.onSymbolCataListCompleted(running(received.getSymcata_total(), msg.getSymbolcataCount()));
        endOfRound("symbol cata");
    }

    public synchronized void checkCmdAccountGroupSymbolCataList(IxProtoAccountGroupSymbolCata.proto_account_group_symbol_cata_list msg) {
        listCount.onAccGroupSymCataListCompleted(running(received.getAccgroup_symcata_total(), msg.getAccountGroupSymbolCataCount()));
        endOfRound("account group symbol cata");
    }

    public synchronized void checkCmdHolidayListDispatch(IxProtoHoliday.proto_holiday_list msg) {
        listCount.onHolidayListCompleted(running(received.getHoliday_total(), msg.getHolidayCount()));
        endOfRound("holiday");
    }

    public synchronized void checkCmdScheduleListDispatch(IxProtoSchedule.proto_schedule_list msg) {
        listCount.onScheduleListCompleted(running(received.getSchedule_total(), msg.getScheduleCount()));
        endOfRound("schedule");
    }

    public synchronized void checkCmdSymbolSubList(IxProtoSymbolSub.proto_symbol_sub_list msg) {
        // Per-packet example: symbol sub packets of 30 and 20 rows report 30 and then 20; the
        // listener adds them up while the counter here also reaches 50.
        listCount.onSymSubListCompleted(packet(received.getSymsub_total(), msg.getSymbolSubCount()));
        endOfRound("symbol sub");
    }

    public synchronized void checkCmdSymbolHotList(IxProtoSymbolHot.proto_symbol_hot_list msg) {
        listCount.onSymHotListCompleted(packet(received.getSymhot_total(), msg.getSymbolHotCount()));
        endOfRound("symbol hot");
    }

    public synchronized void checkCmdCompanyList(IxProtoCompany.proto_company_list msg) {
        listCount.onCompanyListCompleted(packet(received.getCompany_total(), msg.getCompanyCount()));
        endOfRound("company");
    }

    public synchronized void checkCmdAccountGroupListDispatch(IxProtoAccountGroup.proto_account_group_list msg) {
        listCount.onAccGroupListCompleted(packet(received.getAccgroup_total(), msg.getAccountGroupCount()));
        endOfRound("account group");
    }

    public synchronized void checkCmdSymbolMarginSetList(IxProtoSymbolMarginSet.proto_symbol_margin_set_list msg) {
        listCount.onMarginSetListCompleted(packet(received.getMargin_set_total(), msg.getSymbolMarginSetCount()));
        endOfRound("margin set");
    }

    public synchronized void checkCmdHolidayCataList(IxProtoHolidayCata.proto_holiday_cata_list msg) {
        listCount.onHolidayCataListCompleted(packet(received.getHoliday_cata_total(), msg.getHolidayCataCount()));
        endOfRound("holiday cata");
    }

    public synchronized void checkCmdScheduleCataList(IxProtoScheduleCata.proto_schedule_cata_list msg) {
        listCount.onScheduleCataListCompleted(packet(received.getSchedule_cata_total(), msg.getScheduleCataCount()));
        endOfRound("schedule cata");
    }

    public synchronized void checkCmdHolidayMarginList(IxProtoHolidayMargin.proto_holiday_margin_list msg) {
        listCount.onHolidayMarginListCompleted(packet(received.getHoliday_margin_total(), msg.getHolidayMarginCount()));
        endOfRound("holiday margin");
    }

    public synchronized void checkCmdScheduleMarginList(IxProtoScheduleMargin.proto_schedule_margin_list msg) {
        listCount.onScheduleMarginListCompleted(packet(received.getSchedule_margin_total(), msg.getScheduleMarginCount()));
        endOfRound("schedule margin");
    }

    public synchronized void checkCmdAccountListDispatch(IxProtoAccount.proto_account_list msg) {
        listCount.onAccountListCompleted(packet(received.getAccount_total(), msg.getAccountCount()));
        endOfRound("account");
    }

    public synchronized void checkCmdLanguageList(IxProtoLanguage.proto_language_list msg) {
        listCount.onLanguageListCompleted(packet(received.getLanguage_total(), msg.getLanguageCount()));
        endOfRound("language");
    }

    public synchronized void checkCmdSymbolLableList(IxProtoSymbolLabel.proto_symbol_label_list msg) {
        listCount.onSymLabelListCompleted(packet(received.getSym_label_total(), msg.getSymbolLabelCount()));
        endOfRound("symbol label");
    }

    public synchronized void checkCmdOrderList(IxProtoOrder.proto_order_list msg) {
        listCount.onOrderListCompleted(packet(received.getOrder_total(), msg.getOrderCount()));
        endOfRound("order");
    }

    public synchronized void checkCmdDealList(IxProtoDeal.proto_deal_list msg) {
        listCount.onDealListCompleted(packet(received.getDeal_total(), msg.getDealCount()));
        endOfRound("deal");
    }

    public synchronized void checkCmdQuoteDealList(IxProtoQuoteDelay.proto_quote_delay_list msg) {
        listCount.onQuoteDelayListCompleted(packet(received.getQuote_delay_total(), msg.getQuoteDelayCount()));
        endOfRound("quote delay");
    }

    public synchronized void checkCmdGroupSymbolList(IxProtoGroupSymbol.proto_group_symbol_list msg) {
        listCount.onGroupSymbolListCompleted(packet(received.getGroup_symbol_list_total(), msg.getGroupSymbolCount()));
        endOfRound("group symbol");
    }

    /** A page of the position list; the positions go on when all total rows are in. */
    public synchronized void checkPositionList(IxProtoPosition.proto_position_list msg) {
        // Pages are keyed by offset, so they may arrive in any order, and a page sent again
        // replaces its rows instead of doubling them.
        positionPages.put(msg.getOffset(), msg.getPositionList());
        List<IxItemPosition.item_position> positions = new ArrayList<>();
        // A TreeMap gives its values in ascending offset order, so the joined list keeps the
        // pages' offset order.
        for (List<IxItemPosition.item_position> page : positionPages.values()) {
            positions.addAll(page);
        }
        // Waits for the rest, e.g. total 250 with pages at offsets 0 and 100 of 100 rows each
        // joins to 200. Nothing is counted or reported for an incomplete list, while a list with
        // total 0 completes on its first page.
        if (positions.size() < msg.getTotal()) {
            return;
        }
        // Cleared before reporting, so a later position list in the same round starts from no
        // pages.
        positionPages.clear();
        // The whole list is counted once here, by its joined size, rather than page by page.
        listCount.onPositionListCompleted(packet(received.getPosition_total(), positions.size()), positions);
        endOfRound("position");
    }

    public synchronized void checkCmdUserLoginData(IxProtoUser.proto_user_login_data_total msg) {
        // The announced totals become the targets that checkCompletion compares the counters with.
        copy(msg, expected);
        // The listener keeps (and later resets) the object it gets, so it gets its own.
        listCount.onUserLoginDataCompleted(copy(msg, new IXUserLoginTotal(0)));
        // Totals may arrive before or after the lists; if every list is already in, the round ends
        // here.
        endOfRound("login data total");
    }

    // Lists the round does not count.

    public void checkCmdEodTimeList(IxProtoEodTime.proto_eod_time_list msg) {
        // Logged only: these lists have no counter, so they never affect completion.
        IXLog.d("eod time list " + msg.getEodTimeCount());
    }

    public void checkCmdLpChannelAccountList(IxProtoLpchacc.proto_lpchacc_list msg) {
        IXLog.d("lp channel account list " + msg.getLpchaccCount());
    }

    public void checkCmdLpChannelSymbolList(IxProtoLpchannelSymbol.proto_lpchannel_symbol_list msg) {
        IXLog.d("lp channel symbol list " + msg.getLpchannelSymbolCount());
    }

    public void checkCmdLpChannelAccountSymbolList(IxProtoLpchaccSymbol.proto_lpchacc_symbol_list msg) {
        IXLog.d("lp channel account symbol list " + msg.getLpchaccSymbolCount());
    }

    public void checkCmdLpIbBindList(IxProtoLpibBind.proto_lpib_bind_list msg) {
        IXLog.d("lp ib bind list " + msg.getLpibBindCount());
    }

    /** Adds a packet's rows to the round's count and gives the round's total so far. */
    private static int running(AtomicInteger count, int rows) {
        // addAndGet returns the updated value, so the caller gets the round's sum including this
        // packet.
        return count.addAndGet(rows);
    }

    /** Adds a packet's rows to the round's count and gives the packet's own. */
    private static int packet(AtomicInteger count, int rows) {
        count.addAndGet(rows);
        return rows;
    }

    private void endOfRound(String tag) {
        // Runs after every counted message, so whichever one brings the last matching count closes
        // the round.
        if (received.checkCompletion(expected, tag)) {
            // With the counters at 0 and the totals at -1, later packets start a new count that
            // cannot complete until another totals message arrives.
            received.init();
            expected.reset();
            positionPages.clear();
        }
    }

    private static IXUserLoginTotal copy(IxProtoUser.proto_user_login_data_total msg, IXUserLoginTotal total) {
        // Each proto total goes into the counter of the same name. A field left out would keep its
        // earlier value, which for expected after a reset is -1 and would block completion.
        total.getSym_total().set(msg.getSymTotal());
        total.getSymcata_total().set(msg.getSymcataTotal());
        total.getSymsub_total().set(msg.getSymsubTotal());
        total.getSymhot_total().set(msg.getSymhotTotal());
        total.getCompany_total().set(msg.getCompanyTotal());
        total.getAccgroup_total().set(msg.getAccgroupTotal());
        total.getAccgroup_symcata_total().set(msg.getAccgroupSymcataTotal());
        total.getMargin_set_total().set(msg.getMarginSetTotal());
        total.getHoliday_total().set(msg.getHolidayTotal());
        total.getHoliday_cata_total().set(msg.getHolidayCataTotal());
        total.getSchedule_total().set(msg.getScheduleTotal());
        total.getSchedule_cata_total().set(msg.getScheduleCataTotal());
        total.getHoliday_margin_total().set(msg.getHolidayMarginTotal());
        total.getSchedule_margin_total().set(msg.getScheduleMarginTotal());
        total.getAccount_total().set(msg.getAccountTotal());
        total.getLanguage_total().set(msg.getLanguageTotal());
        total.getSym_label_total().set(msg.getSymLabelTotal());
        total.getOrder_total().set(msg.getOrderTotal());
        total.getPosition_total().set(msg.getPositionTotal());
        total.getDeal_total().set(msg.getDealTotal());
        total.getQuote_delay_total().set(msg.getQuoteDelayTotal());
        total.getGroup_symbol_list_total().set(msg.getGroupSymbolListTotal());
        return total;
    }
}
