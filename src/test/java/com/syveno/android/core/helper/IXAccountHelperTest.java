/*
 * Seeds the database with one USD account in group 401 holding a balance of 10000, two symbols
 * with that group's commissions and margin percents, then quotes and two positions in
 * IXPositionManager, and checks the figures IXAccountHelper derives from the IXMoney the manager
 * returns. Symbols and margin sets are saved to the database and reloaded into the manager before
 * the quotes and positions are added. A single test works through profit, margin, commission,
 * worth, free funds, margin level and per-order commission, each expected number traced from the
 * seeded values.
 */
package com.syveno.android.core.helper;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.syveno.android.core.api.db.ixdbimpl.IXDBAccountGroupMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBAccountMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBNewGroupSymbolMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolMarginSetMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolMgr;
import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.bean.tcp.IXMoney;
import com.syveno.android.core.bean.tcp.struct.IXStkID;
import com.syveno.android.core.bean.tcp.struct.IXTagQuoteRsp;
import com.syveno.android.core.manage.IXPositionManager;
import com.syveno.android.core.manage.IXQuoteCache;
import com.syveno.android.core.utils.SharedPreferencesUtils;

import ix.IxItemAccount;
import ix.IxItemAccountGroup;
import ix.IxItemGroupSymbol;
import ix.IxItemPosition;
import ix.IxItemSymbol;
import ix.IxItemSymbolMarginSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The positions page's figures for an account with two positions, worked out by hand. */
@RunWith(RobolectricTestRunner.class)
public class IXAccountHelperTest {

    private static final long ACCOUNT = 2000401;

    /**
     * Builds an enabled symbol in category 1; the test's figures read an integer quote of 108500
     * at 5 digits as 1.085 and 156000 at 3 digits as 156, so digits sets where the quote's decimal
     * point falls.
     */
    private static IxItemSymbol.item_symbol symbol(long id, String name, int digits, String profit) {
        return IxItemSymbol.item_symbol.newBuilder().setId(id).setName(name).setSymbolCataid(1).setDigits(digits)
                .setProfitCurrency(profit).setEnable(1).build();
    }

    /**
     * Puts a quote for the symbol into the IXQuoteCache singleton, keyed by the code id on its
     * IXStkID, with the price as the integer form described at symbol.
     */
    private static void quote(long symbolId, int price) {
        IXStkID stk = new IXStkID();
        stk.setnCodeID(symbolId);
        IXTagQuoteRsp quote = new IXTagQuoteRsp();
        quote.setStk(stk);
        quote.setnPrice(price);
        IXQuoteCache.getInstance().put(quote);
    }

    /**
     * Direction 1 is the bought position and 2 the sold one in the test's comments; the commission
     * given here is what the manager later sums into IXMoney.commisssion.
     */
    private static IxItemPosition.item_position position(long id, long symbolId, int direction, double volume,
                                                         double open, double commission) {
        return IxItemPosition.item_position.newBuilder().setId(id).setAccountid(ACCOUNT).setSymbolid(symbolId)
                .setDirection(direction).setVolume(volume).setOpenPrice(open).setCommission(commission).build();
    }

    @Test
    public void worthFreeFundsMarginLevelAndCommissionOfTwoPositions() {
        Context app = IXApplication.getIntance();
        // Makes ACCOUNT the stored current account, the same id later passed to getIxMoney and
        // getAccount.
        SharedPreferencesUtils.getInstance().setAccountId(ACCOUNT);
        new IXDBAccountMgr(app).saveAccountInfo(IxItemAccount.item_account.newBuilder().setId(ACCOUNT)
                .setAccountGroupid(401).setBalance(10000).build());
        new IXDBAccountGroupMgr(app).saveAccountGroup(IxItemAccountGroup.item_account_group.newBuilder()
                .setId(401).setCurrency("USD").build());
        IxItemSymbol.item_symbol eurusd = symbol(1, "EURUSD", 5, "USD");
        IxItemSymbol.item_symbol usdjpy = symbol(3, "USDJPY", 3, "JPY");
        new IXDBSymbolMgr(app).saveBatchSymbol(Arrays.asList(eurusd, usdjpy));
        new IXDBNewGroupSymbolMgr(app).saveBatchNewGroupSymbol(Arrays.asList(
                IxItemGroupSymbol.item_group_symbol.newBuilder().setId(1).setGroupid(401).setSymbolid(1).setCommission(30).build(),
                IxItemGroupSymbol.item_group_symbol.newBuilder().setId(2).setGroupid(401).setSymbolid(3).setCommission(40).build()));
        new IXDBSymbolMarginSetMgr(app).saveSymbolMarginSet(Arrays.asList(
                IxItemSymbolMarginSet.item_symbol_margin_set.newBuilder().setId(1).setSymbolid(1).setPercent(1).build(),
                IxItemSymbolMarginSet.item_symbol_margin_set.newBuilder().setId(2).setSymbolid(3).setPercent(2).build()));
        // The manager is a singleton, so margin sets and symbols are reloaded from the rows just
        // saved before any quote or position reaches it.
        IXPositionManager positions = IXPositionManager.getInstance();
        positions.reloadMarginSet();
        positions.refreshSymbolsToSymbols();
        quote(1, 108500);
        quote(3, 156000);
        positions.addPositions(Arrays.asList(position(41, 1, 1, 10000, 1.08, 0.3), position(42, 3, 2, 1000, 157.0, 0.04)));

        IXMoney money = positions.getIxMoney(ACCOUNT);
        // Bought 10000 EURUSD at 1.08, now 1.085: 50 USD. Sold 1000 USDJPY at 157, now 156: 1000 JPY,
        // at 156 JPY a dollar 6.41025641 USD.
        assertEquals(56.41025641, IXAccountHelper.getProfitLoss(money), 1e-8);
        // Margin 1 % of 10850 USD = 108.5; 2 % of 156000 JPY = 3120 JPY = 20 USD.
        assertEquals(128.5, IXAccountHelper.getMargin(money), 1e-9);
        // The sum of the two positions' commissions: 0.3 + 0.04 = 0.34.
        assertEquals(0.34, money.commisssion, 1e-9);
        // A second account is saved so the next assertion shows getAccount looks the account up by
        // the id it is given, not by the stored current account.
        new IXDBAccountMgr(app).saveAccountInfo(IxItemAccount.item_account.newBuilder().setId(ACCOUNT + 1)
                .setAccountGroupid(401).build());
        assertEquals(ACCOUNT + 1, IXAccountHelper.getAccount(ACCOUNT + 1).getId());
        IxItemAccount.item_account account = IXAccountHelper.getAccount(ACCOUNT);
        double worth = IXAccountHelper.getAccountWorth(money, account);
        // Balance plus profit less commission: 10000 + 56.41025641 - 0.34 = 10056.07025641.
        assertEquals(10056.07025641, worth, 1e-8);
        // Worth less margin: 10056.07025641 - 128.5 = 9927.57025641; the next assertion gives
        // 10056.07025641 / 128.5 = 78.2573560 as the fraction that the page shows multiplied by
        // 100.
        assertEquals(9927.57025641, IXAccountHelper.getFreeMoney(money, account), 1e-8);
        // Margin level as the positions page shows it: worth / margin x 100.
        assertEquals(7825.73560, IXAccountHelper.getMarginBalancePercent(worth, 128.5) * 100, 1e-5);
        // The group's rate in millionths of the account currency per unit: 10000 x 30 and 1000 x 40.
        assertEquals(0.3, IXAccountHelper.calculateCommission(1, IXAccountHelper.getCommissionType(401, 1), 401, 1, 10000, eurusd), 1e-12);
        // The first argument is the symbol id (1 for EURUSD above, 3 here); this call passes a
        // commission type of 0 directly instead of asking getCommissionType, and 1000 x 40
        // millionths gives 0.04.
        assertEquals(0.04, IXAccountHelper.calculateCommission(3, 0, 401, 1, 1000, usdjpy), 1e-12);
    }
}
