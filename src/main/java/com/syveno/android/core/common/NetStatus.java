/*
 * Status strings for two connection kinds, HQ_ and TRADE_, with one value of each kind for every
 * state.
 */
package com.syveno.android.core.common;

public class NetStatus {
    // 行情
    public static final String HQ_FAILURE = "com.syveno.stock.failure";
    public static final String HQ_SUCCESS = "com.syveno.stock.success";
    public static final String HQ_CONNECTING = "com.syveno.stock.connecting";
    public static final String HQ_RE_CONNECTING = "com.syveno.stock.reconnecting";

    //交易
    public static final String TRADE_FAILURE = "com.syveno.stock.tfailure";
    /**
     * Trade values put a t before the state word, which keeps them distinct from the HQ_ values.
     */
    public static final String TRADE_SUCCESS = "com.syveno.stock.tsuccess";
    public static final String TRADE_CONNECTING = "com.syveno.stock.tconnecting";
    public static final String TRADE_RE_CONNECTING = "com.syveno.stock.treconnecting";
}
