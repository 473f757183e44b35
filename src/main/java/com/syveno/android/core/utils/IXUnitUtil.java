package com.syveno.android.core.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import ix.IxItemSymbol;

/**
 * Volumes in a symbol's units.
 */
public class IXUnitUtil {

    /** The volume as the symbol counts it: rounded to its volume digits. */
    public static double getSymbolVolume(double volume, IxItemSymbol.item_symbol symbol) {
        return new BigDecimal(volume).setScale(symbol.getVolDigits(), RoundingMode.HALF_UP).doubleValue();
    }
}
