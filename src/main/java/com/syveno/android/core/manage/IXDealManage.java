/*
 * Keeps the session's deals in one map keyed by deal id and locked on the singleton; bulk adds are
 * silent, a single add also posts NOTICE_DEAL_UPDATE, and IXDataManager empties the map on logout.
 */
package com.syveno.android.core.manage;

import android.os.Bundle;

import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.common.IXNotification;
import com.syveno.android.core.utils.IXUtils;

import ix.IxItemDeal;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The deals (fills) of the session, by deal id.
 */
public class IXDealManage {

    private static final IXDealManage instance = new IXDealManage();

    private final Map<Long, IxItemDeal.item_deal> deals = new LinkedHashMap<>();

    private IXDealManage() {
    }

    public static IXDealManage getInstance() {
        return instance;
    }

    public synchronized void addDeals(List<IxItemDeal.item_deal> dealList) {
        for (IxItemDeal.item_deal deal : dealList) {
            // A repeated id replaces the earlier deal but keeps its place, since the map holds
            // first-insertion order.
            deals.put(deal.getId(), deal);
        }
    }

    /** A new fill; the order screen gets it with NOTICE_DEAL_UPDATE. */
    public void addDeal(IxItemDeal.item_deal deal) {
        synchronized (this) {
            deals.put(deal.getId(), deal);
        }
        // The notice is built and sent after the lock is released.
        Bundle bundle = new Bundle();
        bundle.putSerializable("proto_deal_add", deal);
        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_DEAL_UPDATE, bundle);
    }

    synchronized void clear() {
        deals.clear();
    }
}
