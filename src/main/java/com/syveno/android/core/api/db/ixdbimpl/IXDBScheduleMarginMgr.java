/*
 * Saves schedule-margin messages as rows holding only their id, one at a time or as a batch, and
 * deletes them by key. Insert-or-replace means a repeated id overwrites its row.
 */
package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.support.annotation.Nullable;

import ix.IxItemScheduleMargin;
import ix.db.bean.ScheduleMargin;

import java.util.List;

/**
 * Stores the schedule margins the trade server sends, keyed by their server id.
 */
public class IXDBScheduleMarginMgr extends IXDBBaseDaoMgr<ScheduleMargin> {

    public IXDBScheduleMarginMgr(Context context) {
        super(context);
    }

    public boolean saveScheduleMargin(@Nullable IxItemScheduleMargin.item_schedule_margin scheduleMargin) {
        // The && short-circuit turns a null item into false without touching the database.
        return scheduleMargin != null && insertOrReplace(new ScheduleMargin(scheduleMargin.getId()));
    }

    public boolean saveScheduleMargin(@Nullable List<IxItemScheduleMargin.item_schedule_margin> scheduleMargins) {
        // The batch insert in the base class receives the list together with a lambda that builds
        // each row from the item's id alone.
        return insertMultObject(scheduleMargins, scheduleMargin -> new ScheduleMargin(scheduleMargin.getId()));
    }

    public void deleteScheduleMargin(long uid) {
        // A uid that has no row leaves the table as it was.
        mDaoManagerImpl.getDaoSession().getScheduleMarginDao().deleteByKey(uid);
    }
}
