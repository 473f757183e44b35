/*
 * Turns the trade server's schedule-category messages into rows and removes them by key. A row
 * keeps only the item's id, so saving the same id again replaces the earlier row instead of adding
 * a second.
 */
package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.support.annotation.Nullable;

import ix.IxItemScheduleCata;
import ix.db.bean.ScheduleCata;

import java.util.List;

/**
 * Stores the trading-schedule categories the trade server sends, keyed by their server id.
 */
public class IXDBScheduleCataMgr extends IXDBBaseDaoMgr<ScheduleCata> {

    public IXDBScheduleCataMgr(Context context) {
        super(context);
    }

    public boolean saveScheduleCatas(@Nullable IxItemScheduleCata.item_schedule_cata scheduleCata) {
        // A null item returns false at once, without reaching the database.
        return scheduleCata != null && insertOrReplace(new ScheduleCata(scheduleCata.getId()));
    }

    public boolean saveBatchScheduleCatas(@Nullable List<IxItemScheduleCata.item_schedule_cata> scheduleCatas) {
        // The base class's batch insert gets the list and a mapper that keeps only each item's id.
        return insertMultObject(scheduleCatas, scheduleCata -> new ScheduleCata(scheduleCata.getId()));
    }

    public void deleteScheduleCatas(long uid) {
        // Removes the row keyed by uid; a key with no row deletes nothing.
        mDaoManagerImpl.getDaoSession().getScheduleCataDao().deleteByKey(uid);
    }
}
