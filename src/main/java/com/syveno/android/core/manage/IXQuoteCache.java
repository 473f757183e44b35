package com.syveno.android.core.manage;

import com.syveno.android.core.bean.tcp.struct.IXTagQuoteRsp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The latest price of each symbol. The quote link puts every price it receives here;
 * IXPositionManager reads them for the positions' profit and margin.
 */
public class IXQuoteCache {

    private static final IXQuoteCache instance = new IXQuoteCache();

    private final Map<Long, IXTagQuoteRsp> quotes = new ConcurrentHashMap<>();

    public static IXQuoteCache getInstance() {
        return instance;
    }

    public void put(IXTagQuoteRsp quote) {
        quotes.put(quote.getStk().getnCodeID(), quote);
    }

    /** The symbol's latest price, or null before the first one. */
    public IXTagQuoteRsp get(long symbolId) {
        return quotes.get(symbolId);
    }
}
