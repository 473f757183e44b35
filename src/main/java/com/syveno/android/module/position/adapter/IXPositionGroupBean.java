package com.syveno.android.module.position.adapter;

import java.util.ArrayList;

import ix.IxItemSymbol;

/**
 * A group of the positions list: one symbol (its name in the current language) and the account's
 * open positions in it. expanded: its rows are shown.
 */
public class IXPositionGroupBean {

    public IxItemSymbol.item_symbol symbol;
    public String name;
    public final ArrayList<PositionModel> positions = new ArrayList<>();
    public boolean expanded;

    public long getSymbolId() {
        return symbol.getId();
    }
}
