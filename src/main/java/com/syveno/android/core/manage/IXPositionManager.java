package com.syveno.android.core.manage;

import com.syveno.android.core.bean.tcp.struct.IXStkID;

import java.util.ArrayList;
import java.util.List;

/**
 * The open positions of the accounts. (So far only what the quote link asks of it; the position
 * cache comes with the trade data.)
 */
public class IXPositionManager {

    private static final IXPositionManager instance = new IXPositionManager();

    public static IXPositionManager getInstance() {
        return instance;
    }

    /** The symbols of the account's open positions, to subscribe to their prices. */
    public List<IXStkID> getPositionStkIDs(long accountId) {
        return new ArrayList<>();
    }
}
