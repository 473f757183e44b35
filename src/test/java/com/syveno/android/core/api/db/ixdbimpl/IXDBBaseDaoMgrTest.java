/*
 * Runs each trade-data table manager through one shared check. The check saves one item, saves a
 * list that repeats it, expects null and empty lists to be rejected, then deletes by id, counting
 * rows through the table's DAO after each step. Items are built by reflection from their generated
 * message class with only the id set, so one helper serves every table. Managers whose save or
 * delete has a different shape are adapted with lambdas or with one. The counts assume each table
 * starts empty.
 */
package com.syveno.android.core.api.db.ixdbimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syveno.android.core.application.IXApplication;

import ix.*;
import ix.db.bean.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.LongConsumer;
import java.util.function.Predicate;

import org.greenrobot.greendao.AbstractDao;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every table the trade handler keeps, through its manager's own save, list save and delete.
 */
@RunWith(RobolectricTestRunner.class)
public class IXDBBaseDaoMgrTest {

    private final IXApplication app = IXApplication.getIntance();

    /**
     * Calls the message class's static newBuilder, setId(long) and build by reflection. A class
     * lacking any of these fails the test with an AssertionError instead of a checked exception.
     */
    @SuppressWarnings("unchecked")
    private static <P> P item(Class<P> cls, long id) {
        try {
            Object builder = cls.getMethod("newBuilder").invoke(null);
            builder.getClass().getMethod("setId", long.class).invoke(builder, id);
            return (P) builder.getClass().getMethod("build").invoke(builder);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Saves item 1, then the list (1, 2): row 1 is replaced, not doubled. Null and empty lists
     * write nothing. Deleting 2 by the id the handler passes leaves 1.
     */
    private <P> void check(Class<?> entity, Class<P> cls, Predicate<P> save, Predicate<List<P>> saveList,
                           LongConsumer delete) {
        // The DAO session hands out the DAO of any entity class. The holiday manager's session is
        // borrowed here to count rows of whichever table is under test.
        AbstractDao<?, ?> dao = new IXDBHolidayMgr(app).mDaoManagerImpl.getDaoSession().getDao(entity);
        assertTrue(save.test(item(cls, 1)));
        // This first count of 1 holds only if the table is empty when check starts.
        assertEquals(1, dao.count());
        assertTrue(saveList.test(Arrays.asList(item(cls, 1), item(cls, 2))));
        // The entity name is passed as the message because one test covers every table, so a
        // failure shows which table broke.
        assertEquals(entity.getSimpleName(), 2, dao.count());
        // The null and empty calls are checked only for their false result; the row count is not
        // taken again after them.
        assertFalse(saveList.test(null));
        assertFalse(saveList.test(Collections.<P>emptyList()));
        // A null delete is accepted for tables without a delete method, and then the final count
        // is skipped.
        if (delete != null) {
            delete.accept(2);
            assertEquals(entity.getSimpleName(), 1, dao.count());
        }
    }

    /**
     * Wraps a single item in a one-element list, so a manager whose only save takes a list fits
     * check's single-item slot.
     */
    private static <P> Predicate<P> one(Predicate<List<P>> saveList) {
        return item -> saveList.test(Collections.singletonList(item));
    }

    @Test
    public void everyTableSavesReplacesAndDeletesByServerId() {
        IXDBAccountGroupMgr group = new IXDBAccountGroupMgr(app);
        // The same overloaded name fills both slots; each parameter's target type picks the
        // single-item or the list overload.
        check(AccountGroup.class, IxItemAccountGroup.item_account_group.class, group::saveAccountGroup,
                group::saveAccountGroup, group::deleteAccountGroup);
        IXDBAccountGroupSymbolCataMgr groupCata = new IXDBAccountGroupSymbolCataMgr(app);
        check(AccountGroupSymbolCata.class, IxItemAccountGroupSymbolCata.item_account_group_symbol_cata.class,
                groupCata::saveAccountGroupSymbolCata, groupCata::saveAccountGroupSymbolCata,
                groupCata::deleteAccountGroupSymbolCata);
        IXDBCompanyMgr company = new IXDBCompanyMgr(app);
        check(Company.class, IxItemCompany.item_company.class, company::saveCompanyInfo, company::saveCompanyInfo,
                company::deleteCompanyById);
        IXDBEodTimeMgr eod = new IXDBEodTimeMgr(app);
        check(EodTime.class, IxItemEodTime.item_eod_time.class, eod::saveEodTime, eod::saveEodTime, eod::deleteEodTime);
        IXDBNewGroupSymbolMgr groupSymbol = new IXDBNewGroupSymbolMgr(app);
        // Group symbol deletes take a list of ids, so the single id is boxed into a one-element
        // list.
        check(GroupSymbol.class, IxItemGroupSymbol.item_group_symbol.class, one(groupSymbol::saveBatchNewGroupSymbol),
                groupSymbol::saveBatchNewGroupSymbol, id -> groupSymbol.deleteNewGroupSymbols(Arrays.asList(id)));
        IXDBNewGroupSymbolCataMgr groupSymbolCata = new IXDBNewGroupSymbolCataMgr(app);
        check(GroupSymbolCata.class, IxItemGroupSymbolCata.item_group_symbol_cata.class,
                one(groupSymbolCata::saveBatchNewGroupSymbolCata), groupSymbolCata::saveBatchNewGroupSymbolCata,
                id -> groupSymbolCata.deleteNewGroupSymbolCatas(Arrays.asList(id)));
        IXDBHolidayMgr holiday = new IXDBHolidayMgr(app);
        // Holiday delete takes a whole item, so one is rebuilt from the id with only the id set.
        // The count check then holds only if deletion matches on the id alone.
        check(Holiday.class, IxItemHoliday.item_holiday.class, holiday::saveHoliday, holiday::saveBatchHoliday,
                id -> holiday.deleteHoliday(item(IxItemHoliday.item_holiday.class, id)));
        IXDBHolidayCataMgr holidayCata = new IXDBHolidayCataMgr(app);
        // Like holidays, holiday categories use one method for a single item and a separate batch
        // method for lists. Schedule categories, symbols, hot symbols and symbol categories below
        // follow the same pattern.
        check(HolidayCata.class, IxItemHolidayCata.item_holiday_cata.class, holidayCata::saveHolidayCatas,
                holidayCata::saveBatchHolidayCatas, holidayCata::deleteHolidayCatas);
        IXDBHolidayMarginMgr holidayMargin = new IXDBHolidayMarginMgr(app);
        check(HolidayMargin.class, IxItemHolidayMargin.item_holiday_margin.class, holidayMargin::saveHolidayMargin,
                holidayMargin::saveHolidayMargin, holidayMargin::deleteHolidayMargin);
        IXDBKlineRepairMgr repair = new IXDBKlineRepairMgr(app);
        check(KlineRepair.class, IxItemKlineRepair.item_kline_repair.class, repair::saveKlineRepair,
                repair::saveKlineRepair, repair::deleteKlineRepair);
        IXDBLanguageMgr language = new IXDBLanguageMgr(app);
        check(Language.class, IxItemLanguage.item_language.class, language::saveLanguage, language::saveLanguage,
                language::deleteLanguage);
        IXDBLpChannelMgr channel = new IXDBLpChannelMgr(app);
        check(LpChannel.class, IxItemLpchannel.item_lpchannel.class, channel::saveLpChannel, channel::saveLpChannel,
                channel::deleteLpChannel);
        IXDBLpChannelAccountMgr channelAccount = new IXDBLpChannelAccountMgr(app);
        check(LpChannelAccount.class, IxItemLpchacc.item_lpchacc.class, channelAccount::saveLpChannelAccount,
                channelAccount::saveLpChannelAccount, channelAccount::deleteLpChannelAccount);
        IXDBLpChannelSymbolMgr channelSymbol = new IXDBLpChannelSymbolMgr(app);
        check(LpChannelSymbol.class, IxItemLpchannelSymbol.item_lpchannel_symbol.class,
                channelSymbol::saveLpChannelSymbol, channelSymbol::saveLpChannelSymbol,
                channelSymbol::deleteLpChannelSymbol);
        IXDBLpChannelAccountSymbolMgr accountSymbol = new IXDBLpChannelAccountSymbolMgr(app);
        check(LpChannelAccountSymbol.class, IxItemLpchaccSymbol.item_lpchacc_symbol.class,
                accountSymbol::saveLpChannelAccountSymbol, accountSymbol::saveLpChannelAccountSymbol,
                accountSymbol::deleteLpChannelAccountSymbol);
        IXDBLpIbBindMgr ibBind = new IXDBLpIbBindMgr(app);
        check(LpIbBind.class, IxItemLpibBind.item_lpib_bind.class, ibBind::saveLpIbBind, ibBind::saveLpIbBind,
                ibBind::deleteLpIbBind);
        IXDBQuoteDelayMgr delay = new IXDBQuoteDelayMgr(app);
        // Quote delay delete takes another argument before the id. The test passes 0 there and
        // still expects row 2 to be gone.
        check(QuoteDelay.class, IxItemQuoteDelay.item_quote_delay.class, delay::saveQuoteDelay, delay::saveQuoteDelay,
                id -> delay.deleteQuoteDelay(0, id));
        IXDBScheduleMgr schedule = new IXDBScheduleMgr(app);
        check(Schedule.class, IxItemSchedule.item_schedule.class, schedule::saveSchedule, schedule::saveSchedule,
                schedule::deleteSchedule);
        IXDBScheduleCataMgr scheduleCata = new IXDBScheduleCataMgr(app);
        check(ScheduleCata.class, IxItemScheduleCata.item_schedule_cata.class, scheduleCata::saveScheduleCatas,
                scheduleCata::saveBatchScheduleCatas, scheduleCata::deleteScheduleCatas);
        IXDBScheduleMarginMgr scheduleMargin = new IXDBScheduleMarginMgr(app);
        check(ScheduleMargin.class, IxItemScheduleMargin.item_schedule_margin.class,
                scheduleMargin::saveScheduleMargin, scheduleMargin::saveScheduleMargin,
                scheduleMargin::deleteScheduleMargin);
        IXDBSecureDevMgr secure = new IXDBSecureDevMgr(app);
        check(SecureDev.class, IxItemSecureDev.item_secure_dev.class, secure::addSecureDev, secure::saveSecureDevList,
                secure::deleteSecureDevById);
        // Row 1 is left after check, so updating it must report true.
        assertTrue(secure.updateSecureDev(item(IxItemSecureDev.item_secure_dev.class, 1)));
        IXDBSymbolMgr symbol = new IXDBSymbolMgr(app);
        check(Symbol.class, IxItemSymbol.item_symbol.class, symbol::saveSymbol, symbol::saveBatchSymbol,
                symbol::delteSymbol);
        IXDBSymbolCataMgr symbolCata = new IXDBSymbolCataMgr(app);
        check(SymbolCata.class, IxItemSymbolCata.item_symbol_cata.class, symbolCata::saveSymbolCatas,
                symbolCata::saveBatchSymbolCatas, symbolCata::deleteSymbolCatas);
        IXDBSymbolHotMgr hot = new IXDBSymbolHotMgr(app);
        check(SymbolHot.class, IxItemSymbolHot.item_symbol_hot.class, hot::saveSymbolHot, hot::saveBatchSymbolHot,
                hot::deleteSymbolHot);
        IXDBSymbolLabelMgr label = new IXDBSymbolLabelMgr(app);
        check(SymbolLabel.class, IxItemSymbolLabel.item_symbol_label.class, label::saveSymbolLabel,
                label::saveSymbolLabel, label::deleteSymbolLabel);
        IXDBSymbolMarginSetMgr marginSet = new IXDBSymbolMarginSetMgr(app);
        check(SymbolMarginSet.class, IxItemSymbolMarginSet.item_symbol_margin_set.class,
                marginSet::saveSymbolMarginSet, marginSet::saveSymbolMarginSet, marginSet::deleteSymbolMarginSet);
        IXDBSymbolSubMgr sub = new IXDBSymbolSubMgr(app);
        // Symbol subscriptions get no delete, so check skips its last step for this table.
        check(SymbolSub.class, IxItemSymbolSub.item_symbol_sub.class, one(sub::saveBatchSymbolSub),
                sub::saveBatchSymbolSub, null);
    }
}
