/*
 * Stores LP channel items as id-only rows through the shared session, with single and batch saves
 * and a delete by key.
 */
package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.support.annotation.Nullable;

import ix.IxItemLpchannel;
import ix.db.bean.LpChannel;

import java.util.List;

/**
 * Stores the LP channels the trade server sends, keyed by their server id.
 */
public class IXDBLpChannelMgr extends IXDBBaseDaoMgr<LpChannel> {

    public IXDBLpChannelMgr(Context context) {
        super(context);
    }

    public boolean saveLpChannel(@Nullable IxItemLpchannel.item_lpchannel lpChannel) {
        return lpChannel != null && insertOrReplace(new LpChannel(lpChannel.getId()));
    }

    public boolean saveLpChannel(@Nullable List<IxItemLpchannel.item_lpchannel> lpChannels) {
        return insertMultObject(lpChannels, lpChannel -> new LpChannel(lpChannel.getId()));
    }

    public void deleteLpChannel(long uid) {
        // Goes straight to the generated DAO, so exceptions are not caught and no boolean result
        // is given.
        mDaoManagerImpl.getDaoSession().getLpChannelDao().deleteByKey(uid);
    }
}
