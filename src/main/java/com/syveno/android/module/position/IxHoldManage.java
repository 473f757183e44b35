package com.syveno.android.module.position;

import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolMgr;
import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.bean.tcp.struct.IXStkID;
import com.syveno.android.core.manage.IXPositionManager;
import com.syveno.android.core.utils.IXDBUtils;
import com.syveno.android.module.position.adapter.IXPositionGroupBean;
import com.syveno.android.module.position.adapter.PositionModel;

import ix.IxItemSymbol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The positions tab's copy of one account's open positions, grouped by symbol. It is read from
 * IXPositionManager when first asked for (and again after clearCache or for another account); the
 * position notices then keep it in step through add, update and delete.
 */
public class IxHoldManage {

    private static final IxHoldManage instance = new IxHoldManage();

    private long accountId;
    /** Positions by id, or null until read. */
    private Map<Long, PositionModel> cache;

    public static IxHoldManage getInstance() {
        return instance;
    }

    /**
     * The account's positions by symbol (sortType 3, the only order the tab asks for: newest
     * first, the groups in the order of their newest position).
     */
    public synchronized ArrayList<IXPositionGroupBean> getByMarketId(long accountId, int sortType) {
        if (cache == null || this.accountId != accountId) {
            load(accountId);
        }
        ArrayList<PositionModel> newestFirst = new ArrayList<>(cache.values());
        Collections.sort(newestFirst, (a, b) -> Long.compare(b.positionId, a.positionId));
        Map<Long, IXPositionGroupBean> groups = new LinkedHashMap<>();
        IXDBSymbolMgr symbolMgr = new IXDBSymbolMgr(IXApplication.getIntance());
        for (PositionModel model : newestFirst) {
            long symbolId = model.position.getSymbolid();
            IXPositionGroupBean group = groups.get(symbolId);
            if (group == null) {
                IxItemSymbol.item_symbol symbol = symbolMgr.querySymbolById(symbolId);
                if (symbol == null) {
                    continue;
                }
                group = new IXPositionGroupBean();
                group.symbol = symbol;
                group.name = IXDBUtils.getLanguageGuoJiHua(symbol.getName());
                groups.put(symbolId, group);
            }
            group.positions.add(model);
        }
        return new ArrayList<>(groups.values());
    }

    public synchronized void clearCache() {
        cache = null;
    }

    public synchronized void deletePosition(long positionId, long accountId) {
        if (cache != null && this.accountId == accountId) {
            cache.remove(positionId);
        }
    }

    public synchronized void updatePosition(long positionId, PositionModel model) {
        addPosition(positionId, model);
    }

    public synchronized void addPosition(long positionId, PositionModel model) {
        if (cache != null && accountId == model.position.getAccountid()) {
            cache.put(positionId, model);
        }
    }

    private void load(long accountId) {
        this.accountId = accountId;
        cache = new LinkedHashMap<>();
        IXPositionManager manager = IXPositionManager.getInstance();
        for (IXStkID id : manager.getPositionStkIDs(accountId)) {
            for (Object model : manager.getSymbolIdToPositionArr(accountId, id.getnCodeID())) {
                cache.put(((PositionModel) model).positionId, (PositionModel) model);
            }
        }
    }
}
