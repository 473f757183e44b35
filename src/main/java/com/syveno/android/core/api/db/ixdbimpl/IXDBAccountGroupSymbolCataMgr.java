/*
 * Mirrors the server's account-group symbol categories into a table that holds only the id, so
 * each save keeps getId() and drops every other field of the item. Single and batch saves both use
 * insert-or-replace.
 */
package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.support.annotation.Nullable;

import ix.IxItemAccountGroupSymbolCata;
import ix.db.bean.AccountGroupSymbolCata;

import java.util.List;

/**
 * Stores the account-group symbol categories the trade server sends, keyed by their server id.
 */
public class IXDBAccountGroupSymbolCataMgr extends IXDBBaseDaoMgr<AccountGroupSymbolCata> {

    public IXDBAccountGroupSymbolCataMgr(Context context) {
        super(context);
    }

    public boolean saveAccountGroupSymbolCata(@Nullable IxItemAccountGroupSymbolCata.item_account_group_symbol_cata accountGroupSymbolCata) {
        // A null item returns false; an existing row with the same id is replaced.
        return accountGroupSymbolCata != null && insertOrReplace(new AccountGroupSymbolCata(accountGroupSymbolCata.getId()));
    }

    public boolean saveAccountGroupSymbolCata(@Nullable List<IxItemAccountGroupSymbolCata.item_account_group_symbol_cata> accountGroupSymbolCatas) {
        return insertMultObject(accountGroupSymbolCatas, accountGroupSymbolCata -> new AccountGroupSymbolCata(accountGroupSymbolCata.getId()));
    }

    public void deleteAccountGroupSymbolCata(long uid) {
        // Removes the row by primary key; DAO exceptions are not caught here.
        mDaoManagerImpl.getDaoSession().getAccountGroupSymbolCataDao().deleteByKey(uid);
    }
}
