package com.syveno.android.module.order;

import java.io.Serializable;

/**
 * What an order costs, as IXOrderCollection works it out: the margin in the account's currency.
 */
public class IXOrderValue implements Serializable {

    public double totalMarginValue;
}
