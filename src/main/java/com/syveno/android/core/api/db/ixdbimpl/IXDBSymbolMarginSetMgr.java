/*
 * Saves symbol margin sets as rows of id, symbol id and percent, and deletes them by key. Single
 * and batch saves share the static toEntity, so rows look the same either way.
 */
package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.support.annotation.Nullable;

import ix.IxItemSymbolMarginSet;
import ix.db.bean.SymbolMarginSet;

import java.util.List;

/**
 * Stores the symbol margin sets the trade server sends, keyed by their server id.
 */
public class IXDBSymbolMarginSetMgr extends IXDBBaseDaoMgr<SymbolMarginSet> {

    public IXDBSymbolMarginSetMgr(Context context) {
        super(context);
    }

    public boolean saveSymbolMarginSet(@Nullable IxItemSymbolMarginSet.item_symbol_margin_set symbolMarginSet) {
        // A null set returns false without touching the database.
        return symbolMarginSet != null && insertOrReplace(toEntity(symbolMarginSet));
    }

    public boolean saveSymbolMarginSet(@Nullable List<IxItemSymbolMarginSet.item_symbol_margin_set> symbolMarginSets) {
        // A static method reference works here because toEntity reads only its argument.
        return insertMultObject(symbolMarginSets, IXDBSymbolMarginSetMgr::toEntity);
    }

    public void deleteSymbolMarginSet(long uid) {
        // Deletes the row keyed by uid; an absent key changes nothing.
        mDaoManagerImpl.getDaoSession().getSymbolMarginSetDao().deleteByKey(uid);
    }

    private static SymbolMarginSet toEntity(IxItemSymbolMarginSet.item_symbol_margin_set symbolMarginSet) {
        // The arguments are positional, so their order must match the row constructor's
        // parameters: server id, symbol id, percent.
        return new SymbolMarginSet(symbolMarginSet.getId(), symbolMarginSet.getSymbolid(), symbolMarginSet.getPercent());
    }
}
