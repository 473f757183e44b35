/*
 * Stores group symbol-category rows and, for a given account group and symbol, finds the category
 * setting that applies by joining through the Symbol table's category id. queryCommissionType
 * builds on queryGroupSymbolCata and turns a missing row into 0, so the Symbol rows must be stored
 * before either lookup can match.
 */
package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.support.annotation.Nullable;

import ix.IxItemGroupSymbolCata;
import ix.db.bean.GroupSymbolCata;
import ix.db.bean.Symbol;
import ix.db.bean.dao.GroupSymbolCataDao;
import ix.db.bean.dao.SymbolDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Stores the symbol-category settings of account groups (commission and its type), keyed by
 * their server id.
 */
public class IXDBNewGroupSymbolCataMgr extends IXDBBaseDaoMgr<GroupSymbolCata> {

    public IXDBNewGroupSymbolCataMgr(Context context) {
        super(context);
    }

    public boolean saveBatchNewGroupSymbolCata(@Nullable List<IxItemGroupSymbolCata.item_group_symbol_cata> groupSymbolCatas) {
        // The constructor arguments follow the schema's column order: the key, then groupId,
        // symbolCataid, commission and commissionType.
        return insertMultObject(groupSymbolCatas, cata -> new GroupSymbolCata(cata.getId(), cata.getGroupid(),
                cata.getSymbolCataid(), cata.getCommission(), cata.getCommissionType()));
    }

    /**
     * The commission type the group sets for the symbol's category, 0 when it sets none.
     */
    public int queryCommissionType(long groupid, long symbolid) {
        IxItemGroupSymbolCata.item_group_symbol_cata groupSymbolCata = queryGroupSymbolCata(groupid, symbolid);
        // A row that exists with commissionType 0 also returns 0, so the caller cannot tell it
        // apart from a missing row.
        return groupSymbolCata == null ? 0 : groupSymbolCata.getCommissionType();
    }

    /**
     * The group's setting for the category of this symbol, or null when there is none.
     */
    @Nullable
    public IxItemGroupSymbolCata.item_group_symbol_cata queryGroupSymbolCata(long groupid, long symbolid) {
        QueryBuilder<GroupSymbolCata> builder = mDaoManagerImpl.getDaoSession().getGroupSymbolCataDao().queryBuilder();
        // Restricts the rows to the given account group before the join narrows them by symbol.
        builder.where(GroupSymbolCataDao.Properties.GroupId.eq(groupid));
        // Inner join from GroupSymbolCata.symbolCataid to Symbol.symbolCataid, keeping only rows
        // whose Symbol has this symbol id. For example, if symbol 7 is in category 3, group 2's
        // row for category 3 matches. A symbol not yet stored in Symbol gives no match.
        builder.join(GroupSymbolCataDao.Properties.SymbolCataid, Symbol.class, SymbolDao.Properties.SymbolCataid)
                .where(SymbolDao.Properties.SymbolId.eq(symbolid));
        // When several rows match, limit(1) keeps one of them, with no ordering given.
        List<GroupSymbolCata> list = builder.limit(1).list();
        if (list.isEmpty()) {
            return null;
        }
        GroupSymbolCata cata = list.get(0);
        return IxItemGroupSymbolCata.item_group_symbol_cata.newBuilder()
                .setId(cata.getGroupSymbolCataId())
                .setGroupid(cata.getGroupId())
                .setSymbolCataid(cata.getSymbolCataid())
                .setCommission(cata.getCommission())
                .setCommissionType(cata.getCommissionType())
                .build();
    }

    public void deleteNewGroupSymbolCatas(List<Long> ids) {
        // Deletes all the given keys in one transaction; DAO exceptions are not caught here.
        mDaoManagerImpl.getDaoSession().getGroupSymbolCataDao().deleteByKeyInTx(ids);
    }
}
