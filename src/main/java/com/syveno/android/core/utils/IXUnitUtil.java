package com.syveno.android.core.utils;

import com.syveno.android.R;
import com.syveno.android.core.api.util.IXNumberUtils;
import com.syveno.android.core.application.IXApplication;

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

    /** The label of a volume on the order screens. */
    public static String setTextName() {
        return IXApplication.getIntance().getString(R.string.order_quantity);
    }

    /** A volume as the screens show it: to the symbol's volume digits. */
    public static String displayStr(double volume, IxItemSymbol.item_symbol symbol) {
        return IXNumberUtils.ixKeepPrecision(volume, symbol.getVolDigits());
    }
}
