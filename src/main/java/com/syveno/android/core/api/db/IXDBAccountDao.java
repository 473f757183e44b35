/*
 * Declares reads, writes and deletes on stored accounts in terms of the server's protobuf account
 * items, not database entities; each write comes in a single-item and a list form, and every write
 * reports success as a boolean.
 */
package com.syveno.android.core.api.db;

import ix.IxItemAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * The account table: the accounts of the logged-in user, as the trade server sends them.
 */
public interface IXDBAccountDao {

    boolean saveAccountInfo(IxItemAccount.item_account item_account);

    boolean saveBatchAccount(List<IxItemAccount.item_account> itemAccountList);

    boolean updateAccountInfo(IxItemAccount.item_account item_account);

    boolean updateBatchAccountInfos(List<IxItemAccount.item_account> itemAccountList);

    ArrayList<IxItemAccount.item_account> queryAccountInfoByUserId(long userId);

    long queryAccountUUIDMax();

    /**
     * Looks up one account by its primary key, the server's account id.
     */
    IxItemAccount.item_account queryAccountInfoByAccounId(long accountId);

    boolean deleteAccount(IxItemAccount.item_account item_account);

    boolean deleteAccount(List<IxItemAccount.item_account> itemAccountList);
}
