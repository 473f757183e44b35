/*
 * Holds the pending orders in one map keyed by order id and locked on the singleton, in
 * first-insertion order. Adding and updating both overwrite by id, and IXDataManager clears the
 * map on logout; nothing here notifies the screens.
 */
package com.syveno.android.core.manage;

import ix.IxItemOrder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The pending orders the trade server reports, by order id.
 */
public class IXOrderManage {

    private static final IXOrderManage instance = new IXOrderManage();

    private final Map<Long, IxItemOrder.item_order> orders = new LinkedHashMap<>();

    private IXOrderManage() {
    }

    public static IXOrderManage getInstance() {
        return instance;
    }

    public synchronized void addOrders(List<IxItemOrder.item_order> orderList) {
        for (IxItemOrder.item_order order : orderList) {
            orders.put(order.getId(), order);
        }
    }

    public synchronized void addOrder(IxItemOrder.item_order order) {
        orders.put(order.getId(), order);
    }

    public synchronized void updateOrder(IxItemOrder.item_order order) {
        orders.put(order.getId(), order);
    }

    public synchronized void deleteOrder(IxItemOrder.item_order order) {
        // Only the order's id is used; an id not held is ignored.
        orders.remove(order.getId());
    }

    synchronized void clear() {
        orders.clear();
    }
}
