package com.syveno.android.module.trade.adapter;

import ix.IxItemSymbol;

/**
 * A row of the symbol lists: the symbol and its name in the current language.
 */
public class IXSymbolModel {

    private IxItemSymbol.item_symbol symbol;
    private String name;

    public IxItemSymbol.item_symbol getSymbol() {
        return symbol;
    }

    public void setSymbol(IxItemSymbol.item_symbol symbol) {
        this.symbol = symbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
