/*
 * Persists LP channel account symbol items as rows that carry just the server id, so saving the
 * same id twice leaves a single row.
 */
package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.support.annotation.Nullable;

import ix.IxItemLpchaccSymbol;
import ix.db.bean.LpChannelAccountSymbol;

import java.util.List;

/**
 * Stores the LP channel account symbols the trade server sends, keyed by their server id.
 */
public class IXDBLpChannelAccountSymbolMgr extends IXDBBaseDaoMgr<LpChannelAccountSymbol> {

    public IXDBLpChannelAccountSymbolMgr(Context context) {
        super(context);
    }

    public boolean saveLpChannelAccountSymbol(@Nullable IxItemLpchaccSymbol.item_lpchacc_symbol lpChannelAccountSymbol) {
        // Short-circuits on null, so insertOrReplace is never called with a missing item; the
        // result is true only if the write completed.
        return lpChannelAccountSymbol != null && insertOrReplace(new LpChannelAccountSymbol(lpChannelAccountSymbol.getId()));
    }

    public boolean saveLpChannelAccountSymbol(@Nullable List<IxItemLpchaccSymbol.item_lpchacc_symbol> lpChannelAccountSymbols) {
        return insertMultObject(lpChannelAccountSymbols, lpChannelAccountSymbol -> new LpChannelAccountSymbol(lpChannelAccountSymbol.getId()));
    }

    public void deleteLpChannelAccountSymbol(long uid) {
        // The row is not checked for existence first, and no result is returned.
        mDaoManagerImpl.getDaoSession().getLpChannelAccountSymbolDao().deleteByKey(uid);
    }
}
