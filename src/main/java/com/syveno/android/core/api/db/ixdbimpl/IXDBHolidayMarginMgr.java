/*
 * Reduces each holiday-margin item to its id and writes it through the shared session, single
 * items by insertOrReplace and lists in one transaction.
 */
package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.support.annotation.Nullable;

import ix.IxItemHolidayMargin;
import ix.db.bean.HolidayMargin;

import java.util.List;

/**
 * Stores the holiday margins the trade server sends, keyed by their server id.
 */
public class IXDBHolidayMarginMgr extends IXDBBaseDaoMgr<HolidayMargin> {

    public IXDBHolidayMarginMgr(Context context) {
        super(context);
    }

    public boolean saveHolidayMargin(@Nullable IxItemHolidayMargin.item_holiday_margin holidayMargin) {
        return holidayMargin != null && insertOrReplace(new HolidayMargin(holidayMargin.getId()));
    }

    public boolean saveHolidayMargin(@Nullable List<IxItemHolidayMargin.item_holiday_margin> holidayMargins) {
        return insertMultObject(holidayMargins, holidayMargin -> new HolidayMargin(holidayMargin.getId()));
    }

    public void deleteHolidayMargin(long uid) {
        // Removes by primary key through the generated DAO; unlike the save methods, any exception
        // here reaches the caller instead of becoming false.
        mDaoManagerImpl.getDaoSession().getHolidayMarginDao().deleteByKey(uid);
    }
}
