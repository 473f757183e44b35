package com.syveno.android.core.api.net;

import com.syveno.android.core.api.db.ixdbimpl.IXDBAccountGroupMgr;
import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.helper.IXAccountHelper;

import ix.IxItemAccountGroup;

/**
 * Settings of the logged-in account.
 */
public class Config {

    /** The currency of the current account's group, "" while the account or group is unknown. */
    public static String getAccountCurrency() {
        IxItemAccountGroup.item_account_group group = new IXDBAccountGroupMgr(IXApplication.getIntance())
                .queryAccountGroupByGroupId(IXAccountHelper.getCurrentGroupid());
        return group == null ? "" : group.getCurrency();
    }
}
