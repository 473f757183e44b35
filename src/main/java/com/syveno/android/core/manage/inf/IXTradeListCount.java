/*
 * Receives a row count per list of the login-data round and the round's announced totals.
 * IxCmdListDispatchManager passes the symbol, symbol category, account-group category, holiday and
 * schedule counts as running totals, and the others per packet.
 */
package com.syveno.android.core.manage.inf;

import com.syveno.android.core.manage.bean.IXUserLoginTotal;

import ix.IxItemPosition;

import java.util.List;

/**
 * Told, list by list, how many rows of the login-data round have arrived, and the totals the
 * server announced for the round.
 */
public interface IXTradeListCount {

    void onSymbolListCompleted(int length);

    void onSymbolCataListCompleted(int length);

    void onSymSubListCompleted(int length);

    void onSymHotListCompleted(int length);

    void onCompanyListCompleted(int length);

    void onAccGroupListCompleted(int length);

    void onAccGroupSymCataListCompleted(int length);

    void onMarginSetListCompleted(int length);

    void onHolidayListCompleted(int length);

    void onHolidayCataListCompleted(int length);

    void onScheduleListCompleted(int length);

    void onScheduleCataListCompleted(int length);

    void onHolidayMarginListCompleted(int length);

    void onScheduleMarginListCompleted(int length);

    void onAccountListCompleted(int length);

    void onLanguageListCompleted(int length);

    void onSymLabelListCompleted(int length);

    void onOrderListCompleted(int length);

    /**
     * Called once per position list, with every page joined in offset order; length is the joined
     * size.
     */
    void onPositionListCompleted(int length, List<IxItemPosition.item_position> positionsList);

    void onDealListCompleted(int length);

    void onQuoteDelayListCompleted(int length);

    void onGroupSymbolListCompleted(int length);

    /**
     * Gets its own copy of the announced totals, separate from the object the dispatcher compares
     * against.
     */
    void onUserLoginDataCompleted(IXUserLoginTotal toal);
}
