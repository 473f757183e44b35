package com.syveno.android.core.helper;

import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolMgr;
import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.utils.IXDBUtils;

import ix.IxItemSymbol;

/**
 * Symbol names and units as the screens show them.
 */
public class IXSymbolHelper {

    private static final IXSymbolHelper instance = new IXSymbolHelper();

    public static IXSymbolHelper getInstance() {
        return instance;
    }

    /** The symbol's name in the current language (the language table's text), else the name. */
    public String queryLanguage(String symbolName) {
        return IXDBUtils.getLanguageGuoJiHua(symbolName);
    }

    /** What a volume of the symbol counts, after a space: its base currency; "" for an unknown symbol. */
    public String getSymbolUint(long symbolId) {
        IxItemSymbol.item_symbol symbol = new IXDBSymbolMgr(IXApplication.getIntance()).querySymbolById(symbolId);
        return symbol == null ? "" : " " + symbol.getBaseCurrency();
    }
}
