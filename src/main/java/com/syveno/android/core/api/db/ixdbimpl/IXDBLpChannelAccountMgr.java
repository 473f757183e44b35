/*
 * Turns each LP channel account item into a row keyed by its id, copying no other field, and can
 * delete that row again by the same id.
 */
package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.support.annotation.Nullable;

import ix.IxItemLpchacc;
import ix.db.bean.LpChannelAccount;

import java.util.List;

/**
 * Stores the LP channel accounts the trade server sends, keyed by their server id.
 */
public class IXDBLpChannelAccountMgr extends IXDBBaseDaoMgr<LpChannelAccount> {

    public IXDBLpChannelAccountMgr(Context context) {
        super(context);
    }

    public boolean saveLpChannelAccount(@Nullable IxItemLpchacc.item_lpchacc lpChannelAccount) {
        return lpChannelAccount != null && insertOrReplace(new LpChannelAccount(lpChannelAccount.getId()));
    }

    public boolean saveLpChannelAccount(@Nullable List<IxItemLpchacc.item_lpchacc> lpChannelAccounts) {
        // A null or empty list gives false and writes nothing; a failure inside the transaction is
        // also reported as false.
        return insertMultObject(lpChannelAccounts, lpChannelAccount -> new LpChannelAccount(lpChannelAccount.getId()));
    }

    public void deleteLpChannelAccount(long uid) {
        mDaoManagerImpl.getDaoSession().getLpChannelAccountDao().deleteByKey(uid);
    }
}
