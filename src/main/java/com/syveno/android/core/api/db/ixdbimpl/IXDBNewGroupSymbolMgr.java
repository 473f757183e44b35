package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.support.annotation.Nullable;

import ix.IxItemGroupSymbol;
import ix.db.bean.GroupSymbol;
import ix.db.bean.dao.GroupSymbolDao;

import java.util.List;

/**
 * Stores the symbol settings of account groups (table GROUP_SYMBOL: commission, and whether the
 * group shows the symbol), keyed by their server id.
 */
public class IXDBNewGroupSymbolMgr extends IXDBBaseDaoMgr<GroupSymbol> {

    public IXDBNewGroupSymbolMgr(Context context) {
        super(context);
    }

    public boolean saveBatchNewGroupSymbol(@Nullable List<IxItemGroupSymbol.item_group_symbol> groupSymbols) {
        return insertMultObject(groupSymbols, groupSymbol -> new GroupSymbol(groupSymbol.getId(),
                groupSymbol.getGroupid(), groupSymbol.getSymbolid(), groupSymbol.getNoDisplay(),
                groupSymbol.getCommission()));
    }

    /**
     * The setting of this symbol in this account group, or null when the group has none.
     */
    @Nullable
    public IxItemGroupSymbol.item_group_symbol queryGroupSymbol(long groupid, long symbolid) {
        List<GroupSymbol> list = mDaoManagerImpl.getDaoSession().getGroupSymbolDao().queryBuilder()
                .where(GroupSymbolDao.Properties.GroupId.eq(groupid), GroupSymbolDao.Properties.SymbolId.eq(symbolid))
                .limit(1).list();
        if (list.isEmpty()) {
            return null;
        }
        GroupSymbol groupSymbol = list.get(0);
        return IxItemGroupSymbol.item_group_symbol.newBuilder()
                .setId(groupSymbol.getGroupSymbolId())
                .setGroupid(groupSymbol.getGroupId())
                .setSymbolid(groupSymbol.getSymbolId())
                .setNoDisplay(groupSymbol.getNoDisplay())
                .setCommission(groupSymbol.getCommission())
                .build();
    }

    public void deleteNewGroupSymbols(List<Long> ids) {
        mDaoManagerImpl.getDaoSession().getGroupSymbolDao().deleteByKeyInTx(ids);
    }
}
