package com.syveno.android.core.manage;

import com.syveno.android.core.api.db.ixdbimpl.IXDBNewGroupSymbolMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolMgr;
import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.common.IXNotification;
import com.syveno.android.core.helper.IXAccountHelper;
import com.syveno.android.core.utils.IXUtils;

import ix.IxItemGroupSymbol;
import ix.db.bean.Symbol;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The permissions of the current account: the symbols its group may see and trade (enabled
 * symbols the group does not hide). Each calculation ends with NOTICE_AUTHOR_ADD.
 */
public class IXAuthorManager {

    private static final IXAuthorManager instance = new IXAuthorManager();

    /** The login round has delivered the symbol, category, account-group category and group-symbol lists. */
    public AtomicBoolean symbol_SybolCata_Acsc_All_Received = new AtomicBoolean(false);
    /** That round brought no symbol, category or account-group category rows: the stored ones are current. */
    public AtomicBoolean symbol_SybolCata_Acsc_ALL_Latest = new AtomicBoolean(false);

    /** Null before the first calculation. */
    private Set<Long> symbolIds;

    private IXAuthorManager() {
    }

    public static IXAuthorManager getInstance() {
        return instance;
    }

    /** The login round's calculation; it keeps the last result when the tables are current. */
    public synchronized void calculateAuthor(String tag) {
        if (!symbol_SybolCata_Acsc_ALL_Latest.get() || symbolIds == null) {
            calculate();
        }
        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_AUTHOR_ADD);
    }

    /** A table changed by a push; before the round has the tables, its calculation covers it. */
    public synchronized void refreshAuthorTable(String tag) {
        if (symbol_SybolCata_Acsc_All_Received.get()) {
            calculate();
            IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_AUTHOR_ADD);
        }
    }

    private void calculate() {
        long groupId = IXAccountHelper.getCurrentGroupid();
        IXDBNewGroupSymbolMgr groupSymbolMgr = new IXDBNewGroupSymbolMgr(IXApplication.getIntance());
        Set<Long> ids = new HashSet<>();
        for (Symbol symbol : new IXDBSymbolMgr(IXApplication.getIntance()).queryAll(Symbol.class)) {
            IxItemGroupSymbol.item_group_symbol setting = groupSymbolMgr.queryGroupSymbol(groupId, symbol.getSymbolId());
            if (symbol.getEnable() == 1 && symbol.getStatus() == 0 && (setting == null || setting.getNoDisplay() != 1)) {
                ids.add(symbol.getSymbolId());
            }
        }
        symbolIds = ids;
    }
}
