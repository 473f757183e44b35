/*
 * Converts account groups between the server's protobuf item and the AccountGroup row, writes
 * through the shared base manager and reads back by primary key. A group sent again overwrites its
 * row, and the query rebuilds a protobuf item from the stored columns.
 */
package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.support.annotation.Nullable;

import ix.IxItemAccountGroup;
import ix.db.bean.AccountGroup;

import java.util.List;

/**
 * Stores account groups (type 0 demo, others real; client type 0 IX, 2 MT4), keyed by their
 * server id, the ACCOUNT.ACCOUNT_GROUPID of their accounts.
 */
public class IXDBAccountGroupMgr extends IXDBBaseDaoMgr<AccountGroup> {

    public IXDBAccountGroupMgr(Context context) {
        super(context);
    }

    public boolean saveAccountGroup(@Nullable IxItemAccountGroup.item_account_group accountGroup) {
        // A null group is rejected without touching the database; otherwise the result is whatever
        // insertOrReplace reports, which is false if the write threw.
        return accountGroup != null && insertOrReplace(protobufToAccountGroup(accountGroup));
    }

    public boolean saveAccountGroup(@Nullable List<IxItemAccountGroup.item_account_group> accountGroups) {
        // A null or empty list returns false; otherwise every item is mapped and the whole list is
        // written in one transaction.
        return insertMultObject(accountGroups, this::protobufToAccountGroup);
    }

    @Nullable
    public IxItemAccountGroup.item_account_group queryAccountGroupByGroupId(long accountGroupId) {
        AccountGroup group = queryById(accountGroupId, AccountGroup.class);
        // Both a missing row and a failed load reach this point as null from queryById.
        if (group == null) {
            return null;
        }
        // Copies every stored column back into the builder, so the returned item carries the same
        // values that were saved.
        return IxItemAccountGroup.item_account_group.newBuilder()
                .setId(group.getAccountGroupId())
                .setCompanyid(group.getCompanyid())
                .setType(group.getType())
                .setCurrency(group.getCurrency())
                .setStatus(group.getStatus())
                .setEnable(group.getEnable())
                .setClientType(group.getClientType())
                .setDefaultType(group.getDefaultType())
                .setOptions(group.getOptions())
                .setMarginCallLevel(group.getMarginCallLevel())
                .setStopOutLevel(group.getStopOutLevel())
                .build();
    }

    public void deleteAccountGroup(long uid) {
        // Deletes directly through the generated DAO, so unlike the base helpers an exception here
        // is not caught and reaches the caller.
        mDaoManagerImpl.getDaoSession().getAccountGroupDao().deleteByKey(uid);
    }

    private AccountGroup protobufToAccountGroup(IxItemAccountGroup.item_account_group group) {
        // The constructor arguments follow the schema's column order: the key first, then
        // companyid through stopOutLevel.
        return new AccountGroup(group.getId(), group.getCompanyid(), group.getType(), group.getCurrency(),
                group.getStatus(), group.getEnable(), group.getClientType(), group.getDefaultType(),
                group.getOptions(), group.getMarginCallLevel(), group.getStopOutLevel());
    }
}
