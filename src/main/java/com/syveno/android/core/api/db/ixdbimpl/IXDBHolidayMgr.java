/*
 * Writes holiday items as id-only rows and deletes them by the id carried in an item, both through
 * the one shared DaoSession.
 */
package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.support.annotation.Nullable;

import ix.IxItemHoliday;
import ix.db.bean.Holiday;

import java.util.List;

/**
 * Stores the holidays the trade server sends, keyed by their server id.
 */
public class IXDBHolidayMgr extends IXDBBaseDaoMgr<Holiday> {

    public IXDBHolidayMgr(Context context) {
        super(context);
    }

    public boolean saveHoliday(@Nullable IxItemHoliday.item_holiday holiday) {
        return holiday != null && insertOrReplace(new Holiday(holiday.getId()));
    }

    public boolean saveBatchHoliday(@Nullable List<IxItemHoliday.item_holiday> holidays) {
        return insertMultObject(holidays, holiday -> new Holiday(holiday.getId()));
    }

    public void deleteHoliday(IxItemHoliday.item_holiday holiday) {
        // The item must not be null, since its id is read before the delete; its other fields are
        // ignored.
        mDaoManagerImpl.getDaoSession().getHolidayDao().deleteByKey(holiday.getId());
    }
}
