/*
 * Keeps one row per end-of-day time item the server sends, but the entity holds only the id, so
 * the save methods copy getId() and drop the rest.
 */
package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.support.annotation.Nullable;

import ix.IxItemEodTime;
import ix.db.bean.EodTime;

import java.util.List;

/**
 * Stores the end-of-day times the trade server sends, keyed by their server id.
 */
public class IXDBEodTimeMgr extends IXDBBaseDaoMgr<EodTime> {

    public IXDBEodTimeMgr(Context context) {
        super(context);
    }

    public boolean saveEodTime(@Nullable IxItemEodTime.item_eod_time eodTime) {
        return eodTime != null && insertOrReplace(new EodTime(eodTime.getId()));
    }

    public boolean saveEodTime(@Nullable List<IxItemEodTime.item_eod_time> eodTimes) {
        // A null or empty list returns false without writing; otherwise all rows go in one
        // transaction.
        return insertMultObject(eodTimes, eodTime -> new EodTime(eodTime.getId()));
    }

    public void deleteEodTime(long uid) {
        mDaoManagerImpl.getDaoSession().getEodTimeDao().deleteByKey(uid);
    }
}
