/*
 * Tracks how many rows of each login data table have arrived and compares those running counts
 * with the expected totals from the login summary. Each table callback updates its counter in
 * defaultToal, sometimes sends a UI notice, and then calls onCompleted. onCompleted checks several
 * groups of counts against dowlLoadToal and starts follow-up work when a group matches: permission
 * calculation, schedule/holiday and account notices, and a full refresh. Two guard flags keep the
 * permission and account steps to once per round until the full-completion reset clears them.
 */
package com.syveno.android.core.manage;

import com.syveno.android.core.api.net.IXQuote;
import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.common.IXLog;
import com.syveno.android.core.common.IXNotification;
import com.syveno.android.core.manage.bean.IXUserLoginTotal;
import com.syveno.android.core.manage.inf.IXTradeListCount;
import com.syveno.android.core.utils.IXUtils;
import com.syveno.android.core.utils.SharedPreferencesUtils;

import ix.IxItemPosition;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class IXTradeListCountImpl implements IXTradeListCount {
    /**
     * Running counts of received rows per table, written by the table callbacks and compared in
     * onCompleted.
     */
    IXUserLoginTotal defaultToal = new IXUserLoginTotal(0);
    /**
     * Expected counts; the whole object is replaced by onUserLoginDataCompleted and then read
     * field by field in onCompleted.
     */
    IXUserLoginTotal dowlLoadToal = new IXUserLoginTotal(-1);
    /**
     * Set when permission calculation starts, so repeated onCompleted calls do not recalculate
     * within one round; cleared only in the full-completion block.
     */
    private AtomicBoolean hasCalcuteAuthor = new AtomicBoolean(false);
    /**
     * Guard for the account-list notice, set and cleared in the same way as hasCalcuteAuthor.
     */
    private AtomicBoolean mAccountList_AccountGroupList_Receive = new AtomicBoolean(false);

    @Override
    public void onSymbolListCompleted(int length) {
        IXPositionManager.getInstance().refreshSymbolsToSymbols();
        // Symbol, symbol-category, account-group-category, holiday and schedule counts are
        // overwritten rather than added to; for example, calls with 5 and then 3 leave sym_total
        // at 3, while two sub-list calls with 5 and 3 leave symsub_total at 8.
        defaultToal.getSym_total().getAndSet(length);
        onCompleted("onSymbolListCompleted");
    }

    @Override
    public void onSymbolCataListCompleted(int length) {
        defaultToal.getSymcata_total().getAndSet(length);
        onCompleted("onSymbolCataListCompleted");
    }

    @Override
    public void onSymSubListCompleted(int length) {
        defaultToal.getSymsub_total().getAndAdd(length);
        onCompleted("onSymSubListCompleted");
    }

    @Override
    public void onSymHotListCompleted(int length) {
        // addAndGet and getAndAdd have the same effect here because the returned value is ignored.
        defaultToal.getSymhot_total().addAndGet(length);
        onCompleted("onSymHotListCompleted");
        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_SYMBOL_HOT_ADD);
    }

    @Override
    public void onCompanyListCompleted(int length) {
        defaultToal.getCompany_total().getAndAdd(length);
        onCompleted("onCompanyListCompleted");
    }

    @Override
    public void onAccGroupListCompleted(int length) {
        defaultToal.getAccgroup_total().getAndAdd(length);
        onCompleted("onAccGroupListCompleted");
    }

    @Override
    public void onAccGroupSymCataListCompleted(int length) {
        defaultToal.getAccgroup_symcata_total().getAndSet(length);
        onCompleted("onAccGroupSymCataListCompleted");
    }

    @Override
    public void onMarginSetListCompleted(int length) {
        defaultToal.getMargin_set_total().getAndAdd(length);
        onCompleted("onMarginSetListCompleted");
        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_MARGIN_SET_LIST_ADD);
    }

    @Override
    public void onHolidayListCompleted(int length) {
        defaultToal.getHoliday_total().set(length);
        onCompleted("onHolidayListCompleted");
        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_HOLIDAY_LIST_ADD);
    }

    @Override
    public void onHolidayCataListCompleted(int length) {
        defaultToal.getHoliday_cata_total().getAndAdd(length);
        onCompleted("onHolidayCataListCompleted");
        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_HOLIDAY_CATA_LIST_ADD);
    }

    @Override
    public void onScheduleListCompleted(int length) {
        defaultToal.getSchedule_total().set(length);
        onCompleted("onScheduleListCompleted");
        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_SCHEDULE_LIST_ADD);
    }

    @Override
    public void onScheduleCataListCompleted(int length) {
        defaultToal.getSchedule_cata_total().getAndAdd(length);
        onCompleted("onScheduleCataListCompleted");
        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_SCHEDULE_CATA_LIST_ADD);
    }

    @Override
    public void onHolidayMarginListCompleted(int length) {
        defaultToal.getHoliday_margin_total().getAndAdd(length);
        onCompleted("onHolidayMarginListCompleted");
    }

    @Override
    public void onScheduleMarginListCompleted(int length) {
        defaultToal.getSchedule_margin_total().getAndAdd(length);
        onCompleted("onScheduleMarginListCompleted");
        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_SCHEDULE_MARGIN_LIST_ADD);
    }

    @Override
    public void onAccountListCompleted(int length) {
        defaultToal.getAccount_total().getAndAdd(length);
        // The log tag differs from the other callbacks only in its prefix; onCompleted passes it
        // on to checkCompletion.
        onCompleted("readaccount onAccountListCompleted");
    }

    @Override
    public void onLanguageListCompleted(int length) {
        defaultToal.getLanguage_total().getAndAdd(length);
        onCompleted("onLanguageListCompleted");
    }

    @Override
    public void onSymLabelListCompleted(int length) {
        defaultToal.getSym_label_total().getAndAdd(length);
        onCompleted("onSymLabelListCompleted");
    }

    @Override
    public void onOrderListCompleted(int length) {
        defaultToal.getOrder_total().getAndAdd(length);
        onCompleted("onOrderListCompleted");
        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_ORDER_ADD);
    }

    @Override
    public void onPositionListCompleted(int length, List<IxItemPosition.item_position> positionsList) {
        defaultToal.getPosition_total().getAndAdd(length);
        // Positions must be added before the subscribe call so that getPositionStkIDs includes the
        // stock IDs from this batch.
        IXPositionManager.getInstance().addPositions(positionsList);
        // Subscribes quotes for the stock IDs of the positions held by the account stored in
        // shared preferences.
        IXQuote.subscribe("onPositionListCompleted", IXPositionManager.getInstance().getPositionStkIDs(SharedPreferencesUtils.getInstance().getAccountId()), null);
        onCompleted("onPositionListCompleted");
    }

    @Override
    public void onDealListCompleted(int length) {
        defaultToal.getDeal_total().getAndAdd(length);
        onCompleted("onDealListCompleted");
    }

    @Override
    public void onQuoteDelayListCompleted(int length) {
        defaultToal.getQuote_delay_total().getAndAdd(length);
        onCompleted("onQuoteDelayListCompleted");
    }

    @Override
    public void onGroupSymbolListCompleted(int length) {
        defaultToal.getGroup_symbol_list_total().getAndAdd(length);
        onCompleted("onGroupSymbolListCompleted");
    }


    /**
     * 数据包接收完毕 开始匹配
     */
    @Override
    public synchronized void onUserLoginDataCompleted(IXUserLoginTotal toal) {
        // Only the expected totals are replaced; counts already collected in defaultToal are kept,
        // so if every table arrived before this summary, the checks below can pass at once.
        dowlLoadToal = toal;
        onCompleted("onUserLoginDataCompleted");
    }
    /**
     * Synchronized on the same instance as onUserLoginDataCompleted, so the dowlLoadToal swap and
     * these checks never interleave; the table callbacks themselves are not synchronized and rely
     * on the atomic counters.
     */
    private synchronized void onCompleted(String tag) {

        // Permission calculation waits until the account-group category, symbol category, symbol
        // and group symbol counts all match, and runs at most once per round because of
        // hasCalcuteAuthor.
        if (defaultToal.getAccgroup_symcata_total().get() == dowlLoadToal.getAccgroup_symcata_total().get()
                && defaultToal.getSymcata_total().get() == dowlLoadToal.getSymcata_total().get()
                && defaultToal.getSym_total().get() == dowlLoadToal.getSym_total().get()

                && !hasCalcuteAuthor.get()
                && defaultToal.getGroup_symbol_list_total().get() == dowlLoadToal.getGroup_symbol_list_total().get()
        ) {
            IXLog.d("34r89tq 权限表  symbolCata表 symbol表  newGroupSymbol表下发完毕");

            hasCalcuteAuthor.set(true);
            // Marks for IXAuthorManager that the symbol, symbol-category and
            // account-group-category data have all been received before calculateAuthor runs.
            IXAuthorManager.getInstance().symbol_SybolCata_Acsc_All_Received.set(true);

            // All three counts at zero, while still equal to the expected totals, means none of
            // these tables sent rows; for example 0/0/0 sets the Latest flag to true, while
            // sym_total 12 sets it to false.
            if (defaultToal.getAccgroup_symcata_total().get() == 0
                    && defaultToal.getSymcata_total().get() == 0
                    && defaultToal.getSym_total().get() == 0) {
                IXLog.d("ttuuyy 开始计算权限 symbol  symbolCata ACSC 表最新的时候 ");
                IXAuthorManager.getInstance().symbol_SybolCata_Acsc_ALL_Latest.set(true);

            } else {
                IXLog.d("ttuuyy 开始计算权限  symbol  symbolCata ACSC 存在某个 某几个 全部更新的时候");
                IXAuthorManager.getInstance().symbol_SybolCata_Acsc_ALL_Latest.set(false);
            }
            IXAuthorManager.getInstance().calculateAuthor("ffxpp 开始计算权限");

        }

        // This check has no guard flag, so the notice is sent again on every onCompleted call
        // while both the holiday and schedule counts match.
        if (defaultToal.getHoliday_total().get() == dowlLoadToal.getHoliday_total().get()
                && defaultToal.getSchedule_total().get() == dowlLoadToal.getSchedule_total().get()) {
            IXLog.d("ffgg axc sheduleList和holidaylist是都下发完毕");
            IXUtils.notifyUI(IXApplication.getIntance(),
                    IXNotification.NOTICE_SCHEDULE_HOLIDAY_LIST_DISPATCH_FINISHED);
        }
        // The account notice fires once per round, when both account and account-group counts
        // match and the flag is still clear.
        if (defaultToal.getAccount_total().get() == dowlLoadToal.getAccount_total().get()
                && defaultToal.getAccgroup_total().get() == dowlLoadToal.getAccgroup_total().get()
                && !mAccountList_AccountGroupList_Receive.get()) {
            mAccountList_AccountGroupList_Receive.set(true);
            IXLog.d("readaccount ffgg axc accountList和accountGroupList是都下发完毕");
            IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_ACCOUNT_LIST_ADD);
        }

        if (defaultToal.getOrder_total().get() == dowlLoadToal.getOrder_total().get()
                && defaultToal.getDeal_total().get() == dowlLoadToal.getDeal_total().get()) {

            defaultToal.getPosition_total().get();
            dowlLoadToal.getPosition_total().get();
        }


        //检查是否都接收完毕
        if (defaultToal.checkCompletion(dowlLoadToal, tag)) {
            IXPositionManager.getInstance().refreshSymbolsToSymbols();
            IXPositionManager.getInstance().reloadMarginSet();
            defaultToal.init();
            dowlLoadToal.reset();
            hasCalcuteAuthor.set(false);
            mAccountList_AccountGroupList_Receive.set(false);

            // These logs run after the reset, so they show the cleared counter values rather than
            // the counts just matched.
            IXLog.d("ttuuyy 清理标记 defaultToal::Sym_total=" + defaultToal.getSym_total()
                    + "  defaultToal::Symcata_total=" + defaultToal.getSymcata_total()
                    + "  defaultToal::Accgroup_symcata_total" + defaultToal.getAccgroup_symcata_total());
            IXLog.d("ttuuyy 清理标记 dowlLoadToal::Sym_total=" + dowlLoadToal.getSym_total()
                    + "  dowlLoadToal::Symcata_total=" + dowlLoadToal.getSymcata_total()
                    + "  dowlLoadToal::Accgroup_symcata_total" + dowlLoadToal.getAccgroup_symcata_total());
        }

    }
}
