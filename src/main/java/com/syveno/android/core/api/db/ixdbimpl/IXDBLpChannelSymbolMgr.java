/*
 * Records LP channel symbol items by id alone: the mapping in both save methods keeps getId() and
 * drops every other field of the item.
 */
package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.support.annotation.Nullable;

import ix.IxItemLpchannelSymbol;
import ix.db.bean.LpChannelSymbol;

import java.util.List;

/**
 * Stores the LP channel symbols the trade server sends, keyed by their server id.
 */
public class IXDBLpChannelSymbolMgr extends IXDBBaseDaoMgr<LpChannelSymbol> {

    public IXDBLpChannelSymbolMgr(Context context) {
        super(context);
    }

    public boolean saveLpChannelSymbol(@Nullable IxItemLpchannelSymbol.item_lpchannel_symbol lpChannelSymbol) {
        return lpChannelSymbol != null && insertOrReplace(new LpChannelSymbol(lpChannelSymbol.getId()));
    }

    public boolean saveLpChannelSymbol(@Nullable List<IxItemLpchannelSymbol.item_lpchannel_symbol> lpChannelSymbols) {
        // All mapped rows go into one transaction, so a batch is written together; the result is
        // false if the list is null or empty, or if the write throws.
        return insertMultObject(lpChannelSymbols, lpChannelSymbol -> new LpChannelSymbol(lpChannelSymbol.getId()));
    }

    public void deleteLpChannelSymbol(long uid) {
        mDaoManagerImpl.getDaoSession().getLpChannelSymbolDao().deleteByKey(uid);
    }
}
