package com.syveno.android.core.bean.tcp;

/**
 * An account's money over its open positions, in the account's currency: floating profit, margin
 * and commission.
 */
public class IXMoney {
    public double mTotalGains;
    public double mTotalMargin;
    public double commisssion;
}
