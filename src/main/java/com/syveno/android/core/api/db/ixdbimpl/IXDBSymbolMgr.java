/*
 * Converts symbols between the protobuf item_symbol message and the Symbol row through
 * protobufToSymbol and symbolToProtobuf. These two carry the same eleven fields, so a saved item
 * reads back with those fields unchanged. queryGroupSymbols joins SYMBOL with GROUP_SYMBOL in raw
 * SQL. It turns each row into an IXSymbolModel through the two static helpers, which other cursor
 * readers can also call. Those helpers reach the DAO through the application singleton, so they
 * need IXApplication.onCreate to have run.
 */
package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.Nullable;

import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.utils.IXDBUtils;
import com.syveno.android.module.trade.adapter.IXSymbolModel;

import ix.IxItemSymbol;
import ix.db.bean.Symbol;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores symbols, converting between the protobuf item_symbol message and the greenDAO Symbol row.
 */
public class IXDBSymbolMgr extends IXDBBaseDaoMgr<Symbol> {

    public IXDBSymbolMgr(Context context) {
        super(context);
    }

    public boolean saveSymbol(@Nullable IxItemSymbol.item_symbol symbol) {
        return symbol != null && insertOrReplace(protobufToSymbol(symbol));
    }

    public boolean saveBatchSymbol(@Nullable List<IxItemSymbol.item_symbol> symbols) {
        // A method reference to the static converter, so batch rows match the single save.
        return insertMultObject(symbols, IXDBSymbolMgr::protobufToSymbol);
    }

    @Nullable
    public IxItemSymbol.item_symbol querySymbolById(long symbolId) {
        Symbol symbol = queryById(symbolId, Symbol.class);
        // A missing id gives null; otherwise the row is converted back into a message.
        return symbol == null ? null : symbolToProtobuf(symbol);
    }

    /**
     * The enabled symbols the account group shows (GROUP_SYMBOL.NO_DISPLAY 0), by SEQUENCE, with
     * their names in the current language; empty when none or on a database error.
     */
    public List<IXSymbolModel> queryGroupSymbols(long groupId) {
        List<IXSymbolModel> list = new ArrayList<>();
        // distinct keeps one row per symbol even when GROUP_SYMBOL lists the same symbol for the
        // group more than once. Selecting only SYMBOL.* keeps the cursor's columns in the Symbol
        // entity's order, which parseSymbolToIxHqModel relies on.
        String sql = "select distinct SYMBOL.* from SYMBOL, GROUP_SYMBOL where SYMBOL.STATUS=0 and SYMBOL.ENABLE=1"
                + " and SYMBOL.SYMBOL_ID=GROUP_SYMBOL.SYMBOL_ID and GROUP_SYMBOL.GROUP_ID=? and GROUP_SYMBOL.NO_DISPLAY=0"
                + " order by SYMBOL.SEQUENCE";
        // groupId is bound to the ? placeholder rather than spliced into the text.
        // Try-with-resources closes the cursor on every exit, including an exception.
        try (Cursor cursor = mDaoManagerImpl.getDaoSession().getDatabase().rawQuery(sql, new String[]{String.valueOf(groupId)})) {
            while (cursor.moveToNext()) {
                IXSymbolModel model = parseSymbolToIxHqModel(cursor);
                // The name must be set after the symbol, because fillOtherAttribute reads it from
                // model.getSymbol().
                fillOtherAttribute(model);
                list.add(model);
            }
        } catch (Exception e) {
            // Any failure is only printed, so rows read before the exception stay in the returned
            // list.
            e.printStackTrace();
        }
        return list;
    }

    public void delteSymbol(long uid) {
        mDaoManagerImpl.getDaoSession().getSymbolDao().deleteByKey(uid);
    }

    /**
     * Reads the row of a "select SYMBOL.* ..." cursor at its current position.
     */
    public static IXSymbolModel parseSymbolToIxHqModel(Cursor cursor) {
        // Static, so it takes the DAO from the DaoManagerImpl singleton built on the application
        // context instead of an instance field.
        DaoManagerImpl daoManager = DaoManagerImpl.getInstance(IXApplication.getIntance());
        IXSymbolModel model = new IXSymbolModel();
        // readEntity starts at column offset 0. The cursor's first columns must therefore be
        // SYMBOL's, in entity order, at the cursor's current row.
        model.setSymbol(symbolToProtobuf(daoManager.getDaoSession().getSymbolDao().readEntity(cursor, 0)));
        return model;
    }

    /**
     * Adds the symbol's name in the current language.
     */
    public static void fillOtherAttribute(IXSymbolModel model) {
        model.setName(IXDBUtils.getLanguageGuoJiHua(model.getSymbol().getName()));
    }

    private static Symbol protobufToSymbol(IxItemSymbol.item_symbol symbol) {
        // Positional arguments: their order must match the Symbol constructor's parameters.
        return new Symbol(symbol.getId(), symbol.getName(), symbol.getSymbolCataid(), symbol.getDigits(),
                symbol.getVolDigits(), symbol.getBaseCurrency(), symbol.getProfitCurrency(),
                symbol.getMarginCurrency(), symbol.getStatus(), symbol.getEnable(), symbol.getSequence());
    }

    private static IxItemSymbol.item_symbol symbolToProtobuf(Symbol symbol) {
        // The reverse of protobufToSymbol, setting the same eleven fields from the row.
        return IxItemSymbol.item_symbol.newBuilder()
                .setId(symbol.getSymbolId())
                .setName(symbol.getName())
                .setSymbolCataid(symbol.getSymbolCataid())
                .setDigits(symbol.getDigits())
                .setVolDigits(symbol.getVolDigits())
                .setBaseCurrency(symbol.getBaseCurrency())
                .setProfitCurrency(symbol.getProfitCurrency())
                .setMarginCurrency(symbol.getMarginCurrency())
                .setStatus(symbol.getStatus())
                .setEnable(symbol.getEnable())
                .setSequence(symbol.getSequence())
                .build();
    }
}
