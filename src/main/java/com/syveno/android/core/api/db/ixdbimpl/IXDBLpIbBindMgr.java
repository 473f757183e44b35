/*
 * Keeps LP IB bind items as rows that hold only their id, written by insert-or-replace and removed
 * by primary key.
 */
package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.support.annotation.Nullable;

import ix.IxItemLpibBind;
import ix.db.bean.LpIbBind;

import java.util.List;

/**
 * Stores the LP IB bindings the trade server sends, keyed by their server id.
 */
public class IXDBLpIbBindMgr extends IXDBBaseDaoMgr<LpIbBind> {

    public IXDBLpIbBindMgr(Context context) {
        super(context);
    }

    public boolean saveLpIbBind(@Nullable IxItemLpibBind.item_lpib_bind lpIbBind) {
        // Returns false for a null item or a caught write error, and true once the row is in
        // place.
        return lpIbBind != null && insertOrReplace(new LpIbBind(lpIbBind.getId()));
    }

    public boolean saveLpIbBind(@Nullable List<IxItemLpibBind.item_lpib_bind> lpIbBinds) {
        return insertMultObject(lpIbBinds, lpIbBind -> new LpIbBind(lpIbBind.getId()));
    }

    public void deleteLpIbBind(long uid) {
        mDaoManagerImpl.getDaoSession().getLpIbBindDao().deleteByKey(uid);
    }
}
