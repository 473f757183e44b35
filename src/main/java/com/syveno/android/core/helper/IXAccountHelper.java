/*
 * Derives account figures (equity, free funds, margin ratio, floating profit or loss) from an
 * account record plus an aggregate IXMoney, converts an amount into the account currency through
 * up to two quotes, computes commissions from group or category symbol records, and resolves the
 * current account and its group type. Current-account lookups read the account id from
 * SharedPreferencesUtils, query IXDBAccountMgr, and where a type is needed follow the group id
 * into IXDBAccountGroupMgr. converter runs checkConvertion before convertByProfitCurrency so that
 * every conversion symbol present has its quote. No state is kept between calls; each method
 * builds its own database managers.
 */
package com.syveno.android.core.helper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syveno.android.core.api.db.ixdbimpl.IXDBAccountGroupMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBAccountMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBNewGroupSymbolCataMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBNewGroupSymbolMgr;
import com.syveno.android.core.api.net.Config;
import com.syveno.android.core.api.util.IXNumberUtils;
import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.bean.tcp.IXMoney;
import com.syveno.android.core.bean.tcp.IXSymbolToSymbols;
import com.syveno.android.core.bean.tcp.struct.IXTagQuoteRsp;
import com.syveno.android.core.common.IXLog;
import com.syveno.android.core.utils.IXUnitUtil;
import com.syveno.android.core.utils.SharedPreferencesUtils;

import ix.IxItemAccount;
import ix.IxItemAccountGroup;
import ix.IxItemGroupSymbol;
import ix.IxItemGroupSymbolCata;
import ix.IxItemSymbol;

public class IXAccountHelper {

    /**
     * 获取账户净值
     *
     * @param account
     */
    public static Double getAccountWorth(@Nullable IXMoney iXMoney, IxItemAccount.item_account account) {

        // A null IXMoney is replaced by a fresh instance so the sum below reads that instance's
        // fields instead of dereferencing null.
        if (iXMoney == null) {
            iXMoney = new IXMoney();
        }

        if (account == null) {
            return 0.0;
        }

        // Equity is balance plus floating gains minus commission; balance 1000, gains 50 and
        // commission 2 give 1048.
        return account.getBalance() + iXMoney.mTotalGains - iXMoney.commisssion;
    }


    /**
     * 获取可用余额
     *
     * @param account
     */
    public static Double getFreeMoney(@Nullable IXMoney iXMoney, IxItemAccount.item_account account) {
        if (iXMoney == null) {
            iXMoney = new IXMoney();
        }

        if (account == null) {
            return 0.0;
        }


        // Same sum as getAccountWorth with total margin also subtracted; adding margin 200 to that
        // example gives 848.
        return account.getBalance() + iXMoney.mTotalGains - iXMoney.mTotalMargin - iXMoney.commisssion;

    }


    /**
     * 获取保证金/余额 百分比
     *
     * @return
     */
    public static Double getMarginBalancePercent(double totalMargin, double balance) {

        // A zero balance returns 0.0 rather than the Infinity or NaN that double division by zero
        // would produce.
        if (balance == 0) return 0.0;

        // The result is a fraction, not scaled to a percent: margin 200 over balance 1000 gives
        // 0.2.
        return totalMargin / balance;
    }

    /**
     * 获取保证金
     *
     * @return
     */
    public static Double getMargin(@Nullable IXMoney iXMoney) {

        if (iXMoney == null) return 0.0;

        return iXMoney.mTotalMargin;
    }

    /**
     * 获取浮动备盈亏
     *
     * @return
     */
    public static Double getProfitLoss(@Nullable IXMoney iXMoney) {
        if (iXMoney == null) return 0.0;

        return iXMoney.mTotalGains;
    }


    /**
     * 货币转换
     *
     * @return
     */
    public static Double converter(double money, @NonNull IXSymbolToSymbols iXSymbolToSymbols, @Nullable IXTagQuoteRsp positionQuote, @Nullable IXTagQuoteRsp toAccountQuote, @Nullable IXTagQuoteRsp toUsdQuote) {

        IxItemSymbol.item_symbol postionSymbol = iXSymbolToSymbols.getPositionSymbol();
        IxItemSymbol.item_symbol toAcccontSymbol = iXSymbolToSymbols.getToAcccontSymbol();
        IxItemSymbol.item_symbol toUsdSymbol = iXSymbolToSymbols.getToUsdSymbol();

        // Only the presence of the position quote is checked; its price is not passed on to the
        // conversion.
        if (positionQuote == null) return 0.0;

        // If a conversion symbol exists but its quote is missing, the whole conversion yields 0.0
        // instead of dividing by an absent price.
        if (!checkConvertion(toAcccontSymbol, toUsdSymbol, toAccountQuote, toUsdQuote)) return 0.0;

        return convertByProfitCurrency(money, postionSymbol, toUsdSymbol, toAcccontSymbol, toAccountQuote, toUsdQuote);
    }

    //根据持仓的交易币种来算收益
    private static double convertByProfitCurrency(double money,
                                                  IxItemSymbol.item_symbol postionSymbol, IxItemSymbol.item_symbol toUsdSymbol, IxItemSymbol.item_symbol toAcccontSymbol, IXTagQuoteRsp toAccountQuote, IXTagQuoteRsp toUsdQuote) {
        String currency = Config.getAccountCurrency();
        // When the position's profit currency already equals the configured account currency, the
        // amount is returned unconverted and both quotes are ignored.
        if (postionSymbol.getProfitCurrency().equals(currency)) {
            return money;
        }

        if (toUsdSymbol != null) {
            int usdDigit = toUsdSymbol.getDigits();
            // The to-USD quote price is formatted by IXNumberUtils using that symbol's digit count
            // before it is used as a divisor.
            double toUsdQuotePriceNumer = IXNumberUtils.formatNumberByDigit(toUsdQuote.getnPrice(), usdDigit);

            money = money / toUsdQuotePriceNumer;
        }

        // Runs after the USD step, so with both symbols present the divisions chain: 100 with a
        // formatted USD price of 2.0 and an account price of 0.5 becomes 100 / 2.0 / 0.5 = 100.
        if (toAcccontSymbol != null) {
            int currencyDigit = toAcccontSymbol.getDigits();
            double toCurrencyQuotePriceNumer = IXNumberUtils.formatNumberByDigit(toAccountQuote.getnPrice(), currencyDigit);

            money = money / toCurrencyQuotePriceNumer;
        }

        return money;
    }


    /**
     * 获取当前账户groupid
     *
     * @return
     */
    public static long getCurrentGroupid() {
        // Returns 0 when the stored account id has no matching row in the local account table.
        long accountId = SharedPreferencesUtils.getInstance().getAccountId();
        IXDBAccountMgr iuDBAccountMgr = new IXDBAccountMgr(IXApplication.getIntance());
        IxItemAccount.item_account iuItemAccount = iuDBAccountMgr.queryAccountInfoByAccounId(accountId);

        if (iuItemAccount != null) {
            return iuItemAccount.getAccountGroupid();
        }

        return 0;
    }


    /**
     * 获取品种的成交类型
     */
    public static int getCommissionType(long groupid, long symbolid) {
        IXDBNewGroupSymbolCataMgr ixdbNewGroupSymbolCataMgr = new IXDBNewGroupSymbolCataMgr(IXApplication.getIntance());
        // The commission type is looked up per group and symbol in the category-symbol table.
        return ixdbNewGroupSymbolCataMgr.queryCommissionType(groupid, symbolid);
    }

    /**
     * 计算手续费
     *
     * @param symbolid       品种ID
     * @param commissiontype 手续费类型
     * @param groupid
     * @param cataid
     * @param paramNum       指定计算参数, 固定金额无意义, 按手数为手数, 按单位为金额
     * @return
     */
    public static double calculateCommission(long symbolid, long commissiontype, long groupid, long cataid, double paramNum, IxItemSymbol.item_symbol iXSymbolSymbol) {

        int commission;
        //手续费按六位小数处理
        if (commissiontype == 0) {
            IXDBNewGroupSymbolMgr ixdbNewGroupSymbolMgr = new IXDBNewGroupSymbolMgr(IXApplication.getIntance());
            IxItemGroupSymbol.item_group_symbol iUItemGroupSymbol = ixdbNewGroupSymbolMgr.queryGroupSymbol(groupid, symbolid);
            IXDBNewGroupSymbolCataMgr iuDBNewGroupSymbolCataMgr = new IXDBNewGroupSymbolCataMgr(IXApplication.getIntance());
            if (iUItemGroupSymbol == null) {
                IxItemGroupSymbolCata.item_group_symbol_cata iUItemGroupSymbolCata = iuDBNewGroupSymbolCataMgr.queryGroupSymbolCata(cataid, symbolid);
                if (iUItemGroupSymbolCata == null) return 0;
                commission = iUItemGroupSymbolCata.getCommission();

            } else {
                commission = iUItemGroupSymbol.getCommission();
            }
            // A zero commission returns 0 before any multiplication.
            if (commission == 0) return commission;
            // For type 0 paramNum is multiplied as given, without the volume conversion used by
            // other types.
            paramNum = paramNum * IXNumberUtils.formatNumberByDigit(commission, 6);
        } else {
            IXDBNewGroupSymbolMgr ixdbNewGroupSymbolMgr = new IXDBNewGroupSymbolMgr(IXApplication.getIntance());
            IxItemGroupSymbol.item_group_symbol iUItemGroupSymbol = ixdbNewGroupSymbolMgr.queryGroupSymbol(groupid, symbolid);
            IXDBNewGroupSymbolCataMgr iuDBNewGroupSymbolCataMgr = new IXDBNewGroupSymbolCataMgr(IXApplication.getIntance());
            if (iUItemGroupSymbol == null) {
                IxItemGroupSymbolCata.item_group_symbol_cata iUItemGroupSymbolCata = iuDBNewGroupSymbolCataMgr.queryGroupSymbolCata(cataid, symbolid);
                if (iUItemGroupSymbolCata == null) return 0;
                commission = iUItemGroupSymbolCata.getCommission();

            } else {
                commission = iUItemGroupSymbol.getCommission();
            }
            // As in the type 0 branch, a zero commission short-circuits to 0.
            if (commission == 0) return commission;

            // Other types first turn paramNum into a volume for the symbol, then multiply by the
            // commission, also formatted to six digits.
            double volume = IXUnitUtil.getSymbolVolume(paramNum, iXSymbolSymbol);
            paramNum = IXNumberUtils.formatNumberByDigit(commission, 6) * volume;
        }

        // paramNum is reused as the accumulator, so it now holds the computed commission rather
        // than the input.
        return paramNum;
    }

    /**
     * 获取当前账户的类型
     */

    public static int getCurrentAccountType() {
        long accountId = SharedPreferencesUtils.getInstance().getAccountId();
        IXDBAccountMgr iuDBAccountMgr = new IXDBAccountMgr(IXApplication.getIntance());
        IxItemAccount.item_account iuItemAccount = iuDBAccountMgr.queryAccountInfoByAccounId(accountId);

        // Returns -1 when either the account or its account group is missing; otherwise the
        // group's type.
        if (iuItemAccount == null) return -1;
        long accountGroupId = iuItemAccount.getAccountGroupid();
        IXDBAccountGroupMgr iuDBAccountGroupMgr = new IXDBAccountGroupMgr(IXApplication.getIntance());
        IxItemAccountGroup.item_account_group iuItemAccountGroup = iuDBAccountGroupMgr.queryAccountGroupByGroupId(accountGroupId);
        if (iuItemAccountGroup == null) return -1;
        return iuItemAccountGroup.getType();
    }


    /**
     * Follows the same account-to-group lookup as getCurrentAccountType; group type 0 counts as
     * not real, any other type as real, and a missing account or group gives false.
     */
    public static boolean checkIsRealAccont() {
        long accountId = SharedPreferencesUtils.getInstance().getAccountId();
        IXDBAccountMgr iuDBAccountMgr = new IXDBAccountMgr(IXApplication.getIntance());
        IxItemAccount.item_account iuItemAccount = iuDBAccountMgr.queryAccountInfoByAccounId(accountId);
        if (iuItemAccount == null) return false;
        long accountGroupId = iuItemAccount.getAccountGroupid();
        IXDBAccountGroupMgr iuDBAccountGroupMgr = new IXDBAccountGroupMgr(IXApplication.getIntance());
        IxItemAccountGroup.item_account_group iuItemAccountGroup = iuDBAccountGroupMgr.queryAccountGroupByGroupId(accountGroupId);
        if (iuItemAccountGroup == null) return false;
        if(iuItemAccountGroup.getType() == 0){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Applies the same type rule to an already loaded group; a null group is logged and treated as
     * not real.
     */
    public static boolean checkIsRealAccount(IxItemAccountGroup.item_account_group iuItemAccountGroup){
        boolean b = false;
        if (iuItemAccountGroup != null) {
            if (iuItemAccountGroup.getType() == 0) {
                b = false;
            } else {
                b = true;
            }

        } else {
            IXLog.d("iuyt accountGroupid= 账户组没有找到");
        }
        return b;
    }

    /**
     * Returns null when no account row matches the id.
     */
    @Nullable
    public static IxItemAccount.item_account getAccount(long accountId){
        IXDBAccountMgr iuDBAccountMgr = new IXDBAccountMgr(IXApplication.getIntance());
        return iuDBAccountMgr.queryAccountInfoByAccounId(accountId);
    }

    /**
     * A null symbol means that conversion step is skipped, so its quote may be null; only a
     * present symbol with an absent quote fails the check.
     */
    private static boolean checkConvertion(@Nullable IxItemSymbol.item_symbol toAccountSymbol, @Nullable IxItemSymbol.item_symbol toUsdSymbol, IXTagQuoteRsp toAccountQuote, IXTagQuoteRsp toUsdQuote) {
        if (toAccountSymbol != null && toAccountQuote == null) return false;
        if (toUsdSymbol != null && toUsdQuote == null) return false;

        return true;
    }


}
