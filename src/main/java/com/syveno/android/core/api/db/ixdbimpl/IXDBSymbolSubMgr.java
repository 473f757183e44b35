package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.support.annotation.Nullable;

import ix.IxItemSymbolSub;
import ix.db.bean.SymbolSub;

import java.util.List;

/**
 * Stores the symbol subscriptions the trade server sends, keyed by their server id.
 */
public class IXDBSymbolSubMgr extends IXDBBaseDaoMgr<SymbolSub> {

    public IXDBSymbolSubMgr(Context context) {
        super(context);
    }

    public boolean saveBatchSymbolSub(@Nullable List<IxItemSymbolSub.item_symbol_sub> symbolSubs) {
        return insertMultObject(symbolSubs, symbolSub -> new SymbolSub(symbolSub.getId()));
    }
}
