/*
 * Mirrors holiday-category items into a one-column table: each save builds a HolidayCata from the
 * item's id alone, and a repeated id replaces its row.
 */
package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.support.annotation.Nullable;

import ix.IxItemHolidayCata;
import ix.db.bean.HolidayCata;

import java.util.List;

/**
 * Stores the holiday categories the trade server sends, keyed by their server id.
 */
public class IXDBHolidayCataMgr extends IXDBBaseDaoMgr<HolidayCata> {

    public IXDBHolidayCataMgr(Context context) {
        super(context);
    }

    public boolean saveHolidayCatas(@Nullable IxItemHolidayCata.item_holiday_cata holidayCata) {
        // Returns false for a null item; a write that throws is caught in the base class and also
        // reported as false.
        return holidayCata != null && insertOrReplace(new HolidayCata(holidayCata.getId()));
    }

    public boolean saveBatchHolidayCatas(@Nullable List<IxItemHolidayCata.item_holiday_cata> holidayCatas) {
        return insertMultObject(holidayCatas, holidayCata -> new HolidayCata(holidayCata.getId()));
    }

    public void deleteHolidayCatas(long uid) {
        mDaoManagerImpl.getDaoSession().getHolidayCataDao().deleteByKey(uid);
    }
}
