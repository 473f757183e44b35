/*
 * Moves symbol categories between their protobuf form and rows holding the id and market id. Saves
 * go through protobufToSymbolCata, and reads rebuild a message from the row. A round trip
 * therefore keeps exactly these two fields.
 */
package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.support.annotation.Nullable;

import ix.IxItemSymbolCata;
import ix.db.bean.SymbolCata;

import java.util.List;

/**
 * Stores symbol categories (each in one market), keyed by their server id.
 */
public class IXDBSymbolCataMgr extends IXDBBaseDaoMgr<SymbolCata> {

    public IXDBSymbolCataMgr(Context context) {
        super(context);
    }

    public boolean saveSymbolCatas(@Nullable IxItemSymbolCata.item_symbol_cata symbolCata) {
        // False for a null item; otherwise the result of the base class's insert-or-replace.
        return symbolCata != null && insertOrReplace(protobufToSymbolCata(symbolCata));
    }

    public boolean saveBatchSymbolCatas(@Nullable List<IxItemSymbolCata.item_symbol_cata> symbolCatas) {
        // The same converter as the single save, so single and batch rows are built alike.
        return insertMultObject(symbolCatas, this::protobufToSymbolCata);
    }

    @Nullable
    public IxItemSymbolCata.item_symbol_cata querySymbolCataById(long symbolCataId) {
        // The base class looks the row up by its key, the server id.
        SymbolCata symbolCata = queryById(symbolCataId, SymbolCata.class);
        if (symbolCata == null) {
            // No row with this id gives null rather than an empty message.
            return null;
        }
        // The rebuilt message sets only id and marketid, the two values the row holds.
        return IxItemSymbolCata.item_symbol_cata.newBuilder()
                .setId(symbolCata.getSymbolCataId())
                .setMarketid(symbolCata.getMarketid())
                .build();
    }

    public void deleteSymbolCatas(long uid) {
        mDaoManagerImpl.getDaoSession().getSymbolCataDao().deleteByKey(uid);
    }

    private SymbolCata protobufToSymbolCata(IxItemSymbolCata.item_symbol_cata symbolCata) {
        // The id becomes the row's key and the market id its second column.
        return new SymbolCata(symbolCata.getId(), symbolCata.getMarketid());
    }
}
