/*
 * Saves K-line repair items as rows holding only their id, one at a time or as a batch; a repeated
 * id overwrites its row instead of adding another.
 */
package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.support.annotation.Nullable;

import ix.IxItemKlineRepair;
import ix.db.bean.KlineRepair;

import java.util.List;

/**
 * Stores the K-line repairs the trade server sends, keyed by their server id.
 */
public class IXDBKlineRepairMgr extends IXDBBaseDaoMgr<KlineRepair> {

    public IXDBKlineRepairMgr(Context context) {
        super(context);
    }

    public boolean saveKlineRepair(@Nullable IxItemKlineRepair.item_kline_repair klineRepair) {
        return klineRepair != null && insertOrReplace(new KlineRepair(klineRepair.getId()));
    }

    public boolean saveKlineRepair(@Nullable List<IxItemKlineRepair.item_kline_repair> klineRepairs) {
        // Each item is mapped to an entity first, and then the whole batch is written in a single
        // insertOrReplaceInTx call.
        return insertMultObject(klineRepairs, klineRepair -> new KlineRepair(klineRepair.getId()));
    }

    public void deleteKlineRepair(long uid) {
        mDaoManagerImpl.getDaoSession().getKlineRepairDao().deleteByKey(uid);
    }
}
