package com.syveno.android.core.bean.tcp;

import ix.IxItemSymbol;

/**
 * A position's symbol and the symbols whose prices turn its profit into the account's currency:
 * "USD" + profit currency (profit to USD) and account currency + "USD" (USD to the account's);
 * null where no such step is needed.
 */
public class IXSymbolToSymbols {

    private final IxItemSymbol.item_symbol positionSymbol;
    private final IxItemSymbol.item_symbol toAcccontSymbol;
    private final IxItemSymbol.item_symbol toUsdSymbol;

    public IXSymbolToSymbols(IxItemSymbol.item_symbol positionSymbol, IxItemSymbol.item_symbol toAcccontSymbol,
                             IxItemSymbol.item_symbol toUsdSymbol) {
        this.positionSymbol = positionSymbol;
        this.toAcccontSymbol = toAcccontSymbol;
        this.toUsdSymbol = toUsdSymbol;
    }

    public IxItemSymbol.item_symbol getPositionSymbol() {
        return positionSymbol;
    }

    public IxItemSymbol.item_symbol getToAcccontSymbol() {
        return toAcccontSymbol;
    }

    public IxItemSymbol.item_symbol getToUsdSymbol() {
        return toUsdSymbol;
    }
}
