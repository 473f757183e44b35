/*
 * Keeps schedule rows in step with the server's messages: single or batch saves by id, and
 * deletion by key. Each row stores just the id.
 */
package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.support.annotation.Nullable;

import ix.IxItemSchedule;
import ix.db.bean.Schedule;

import java.util.List;

/**
 * Stores the trading schedules the trade server sends, keyed by their server id.
 */
public class IXDBScheduleMgr extends IXDBBaseDaoMgr<Schedule> {

    public IXDBScheduleMgr(Context context) {
        super(context);
    }

    public boolean saveSchedule(@Nullable IxItemSchedule.item_schedule schedule) {
        // A null schedule gives false before any database call is made.
        return schedule != null && insertOrReplace(new Schedule(schedule.getId()));
    }

    public boolean saveSchedule(@Nullable List<IxItemSchedule.item_schedule> schedules) {
        // Each list item becomes a row from its id only, and is handed to the base class's batch
        // insert.
        return insertMultObject(schedules, schedule -> new Schedule(schedule.getId()));
    }

    public void deleteSchedule(long uid) {
        // Deletes the row whose key equals uid, if there is one.
        mDaoManagerImpl.getDaoSession().getScheduleDao().deleteByKey(uid);
    }
}
