package com.syveno.android.core.manage;

import com.syveno.android.core.common.IXLog;

/**
 * Spreads of the account group's symbols. The tables kept here (account group, group symbols,
 * LP channels and bindings) carry no spread settings, so a change to them leaves nothing to
 * compute; prices are used as the quote server sends them.
 */
public class IXSpreadManager {

    private static final IXSpreadManager instance = new IXSpreadManager();

    private IXSpreadManager() {
    }

    public static IXSpreadManager getInstance() {
        return instance;
    }

    public void refreshSpread(String tag) {
        IXLog.d("spread " + tag);
    }
}
