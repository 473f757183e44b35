package com.syveno.android.module.order;

import com.syveno.android.core.manage.IXPositionManager;

import java.io.Serializable;

/**
 * The order being placed and its figures. The screen that places it works out the margin here and
 * hands the collection to IXOrderCommitActivity (EXTRA_ORDER_COLLECTION), which works it out again
 * for the volume actually filled.
 */
public class IXOrderCollection implements Serializable {

    public IXOrderValue ixOrderValue = new IXOrderValue();

    /** The margin of volume of the symbol at price (the margin-set rules), into ixOrderValue. */
    public void calculateSymbolMargin(double volume, long symbolId, double price) {
        ixOrderValue.totalMarginValue = IXPositionManager.getInstance().getMargin(symbolId, volume, price);
    }
}
