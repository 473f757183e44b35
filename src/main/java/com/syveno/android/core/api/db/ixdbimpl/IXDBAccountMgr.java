/*
 * Converts account records between protobuf item_account messages and the greenDAO Account entity,
 * and runs read queries over the ACCOUNT, ACCOUNT_GROUP and COMPANY tables. Writes turn messages
 * into entities and hand them to inherited base-class helpers (insertOrReplace, insertMultObject,
 * deleteObject, deleteMultObject). Reads use either a greenDAO QueryBuilder or raw SQL through the
 * DAO session's database, and build protobuf messages or IXDBAccountBean rows tagged with a
 * platform. The MT4 lookups first call checkLargeAccountStatus and return an empty or null result
 * when it is false. Raw-SQL methods close their cursor in finally and print any exception,
 * returning 0, null or the rows gathered so far.
 */
package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.Nullable;

import com.syveno.android.core.api.db.IXDBAccountDao;
import com.syveno.android.core.bean.mt4bean.IXDBAccountBean;
import com.syveno.android.core.bean.mt4bean.Platfrom;
import com.syveno.android.core.common.IXLog;
import com.syveno.android.core.config.IXConfig;

import ix.IxItemAccount;
import ix.db.bean.Account;
import ix.db.bean.AccountGroup;
import ix.db.bean.dao.AccountDao;
import ix.db.bean.dao.AccountGroupDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * description:账户表数据库管理
 */
public class IXDBAccountMgr extends IXDBBaseDaoMgr<Account> implements IXDBAccountDao {
    /**
     * Passes the context to the base manager; every query here reaches the DAO session through the
     * inherited mDaoManagerImpl.
     */
    public IXDBAccountMgr(Context context) {
        super(context);
    }

    /**
     * A null message returns false without touching the database; otherwise the full message is
     * converted and the result is whatever the inherited insertOrReplace reports.
     */
    @Override
    public boolean saveAccountInfo(@Nullable IxItemAccount.item_account item_account) {
        if (item_account == null)
            return false;
        Account account = protobufToAccount(item_account);
        return insertOrReplace(account);
    }

    /**
     * Null and empty lists both return false before any conversion. Otherwise every element is
     * converted in order by the list overload of protobufToAccount and written in one call.
     */
    @Override
    public boolean saveBatchAccount(@Nullable List<IxItemAccount.item_account> itemAccountList) {
        if (itemAccountList == null || itemAccountList.size() == 0)
            return false;
        return insertMultObject(protobufToAccount(itemAccountList));
    }


    /**
     * Follows the same path as saveAccountInfo: conversion plus insertOrReplace, so callers get
     * identical behaviour from either method.
     */
    @Override
    public boolean updateAccountInfo(@Nullable IxItemAccount.item_account item_account) {
        if (item_account == null)
            return false;
        Account account = protobufToAccount(item_account);
        return insertOrReplace(account);
    }

    /**
     * Same as saveBatchAccount: null or empty input returns false, otherwise the converted list
     * goes to insertMultObject.
     */
    @Override
    public boolean updateBatchAccountInfos(@Nullable List<IxItemAccount.item_account> itemAccountList) {
        if (itemAccountList == null || itemAccountList.size() == 0)
            return false;
        return insertMultObject(protobufToAccount(itemAccountList));
    }

    /**
     * Two-stage filter. First it takes the user's accounts with Enable 1 and Status 0. Then it
     * keeps only those whose group, under the configured company, is also enabled and active.
     * Example: accounts A in group 5 and B in group 9, where group 9 has Status 1, return only A.
     * The result is null both when no account matches and when every group is rejected, because
     * accountToProtobuf maps an empty list to null.
     */
    @Nullable
    @Override
    public ArrayList<IxItemAccount.item_account> queryAccountInfoByUserId(long userId) {
        QueryBuilder<Account> accountqueryBuilder = mDaoManagerImpl.getDaoSession().getAccountDao().queryBuilder();
        //userId，有效，激活状态
        accountqueryBuilder.where(AccountDao.Properties.UserId.eq(userId),
                AccountDao.Properties.Enable.eq(1), AccountDao.Properties.Status.eq(0));

        // list() runs the query at once and returns the matching entities.
        List<Account> list = accountqueryBuilder.list();
        if (list != null && list.size() > 0) {
            // The group DAO is fetched once, but one group query still runs per account inside the
            // loop.
            AccountGroupDao accountGroupDao = mDaoManagerImpl.getDaoSession().getAccountGroupDao();//账户组
            int len = list.size();
            ArrayList<Account> res = new ArrayList<Account>();
            for (int i = 0; i < len; i++) {
                Account account = list.get(i);
                long groupId = account.getAccountGroupid();
                // A new builder is created on each pass because where() adds conditions to a
                // QueryBuilder. Reusing one would AND every earlier group id into the next query.
                QueryBuilder<AccountGroup> accountGroupQueryBuilder = accountGroupDao.queryBuilder();
                //有效，激活状态
                accountGroupQueryBuilder.where(AccountGroupDao.Properties.Companyid.eq(IXConfig.getCompanyId()),
                        AccountGroupDao.Properties.AccountGroupId.eq(groupId),
                        AccountGroupDao.Properties.Enable.eq(1), AccountGroupDao.Properties.Status.eq(0));
                List<AccountGroup> accountGroupList = accountGroupQueryBuilder.list();
                if (accountGroupList != null && accountGroupList.size() > 0) {
                    res.add(account);
                }
            }

            // If res is empty here, this yields null and printLog writes its "no matching account"
            // message.
            ArrayList<IxItemAccount.item_account> accounts = accountToProtobuf(res);
            printLog(accounts);
            return accounts;
        }
        return null;
    }

    /**
     * Debug output only. For each account it appends the id and group id to one string, or logs
     * the "none found" message when the list is null.
     */
    private void printLog(ArrayList<IxItemAccount.item_account> accounts) {
        if (accounts != null) {
            int len = accounts.size();
            String log = "";
            for (int i = 0; i < len; i++) {
                IxItemAccount.item_account account = accounts.get(i);
                log = log + account.getId() + "," + account.getAccountGroupid();
            }
            IXLog.d("readaccount res=" + log);
        } else {
            IXLog.d("readaccount 满足条件账户没有");
        }
    }


    /**
     * No enable or status filter is applied; every stored account is converted. An empty table
     * gives null, not an empty list.
     */
    @Nullable
    public List<IxItemAccount.item_account> queryAccountAll() {
        QueryBuilder<Account> accountqueryBuilder = mDaoManagerImpl.getDaoSession()
                .getAccountDao().queryBuilder();
        List<Account> list = accountqueryBuilder.list();
        if (list != null && list.size() > 0) {
            return accountToProtobuf(list);
        }
        return null;
    }


    /**
     * Reads the largest UUID in the ACCOUNT table. The result stays 0 if the cursor has no first
     * row or the query throws.
     */
    @Nullable
    @Override
    public long queryAccountUUIDMax() {
        Cursor cur = null;
        long uuid = 0;
        try {
            // The AS UUID alias lets getColumnIndex("UUID") find the aggregate column. Without it
            // the column would be named after the MAX expression.
            String sql = "select MAX(ACCOUNT.UUID) AS UUID from ACCOUNT;";
            cur = mDaoManagerImpl.getDaoSession().getDatabase().rawQuery(sql, null);
            if (cur.moveToFirst()) {
                uuid = cur.getLong(cur.getColumnIndex("UUID"));
                IXLog.d("uuid " + uuid);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return uuid;
    }

    /**
     * queryById is inherited. When no entity is found, accountToProtobuf(null) makes the method
     * return null.
     */
    @Nullable
    @Override
    public IxItemAccount.item_account queryAccountInfoByAccounId(long accountId) {
        Account account = queryById(accountId, Account.class);
        return accountToProtobuf(account);
    }

    /**
     * Looks up a single account's group id with raw SQL. Only the first matching row is read, and
     * 0 is returned when nothing matches or the query fails.
     */
    public long queryAccountGroupIdByAccounId(long accountId) {
        long accountGroupid = 0;
        Cursor cur = null;
        try {
            String sql = "select ACCOUNT.ACCOUNT_GROUPID from ACCOUNT where ACCOUNT.ACCOUNT_ID='" + accountId + "';";
            cur = mDaoManagerImpl.getDaoSession().getDatabase().rawQuery(sql, null);
            if (cur.moveToFirst()) {
                accountGroupid = cur.getLong(cur.getColumnIndex("ACCOUNT_GROUPID"));
                IXLog.d("accountGroupid " + accountGroupid);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return accountGroupid;
    }

    /**
     * Only the message id is copied into a fresh entity before deleteObject; every other field
     * stays at its default.
     */
    @Override
    public boolean deleteAccount(@Nullable IxItemAccount.item_account item_account) {
        if (item_account == null)
            return false;
        Account account = new Account();
        account.setAccountId(item_account.getId());
        return deleteObject(account);
    }

    /**
     * Null or empty input returns false. Otherwise the whole list is converted field by field and
     * removed with deleteMultObject.
     */
    @Override
    public boolean deleteAccount(@Nullable List<IxItemAccount.item_account> itemAccountList) {
        if (itemAccountList == null || itemAccountList.size() == 0) return false;
        return deleteMultObject(protobufToAccount(itemAccountList), Account.class);
    }


    /**
     * Checks only AccountId and Enable 1, not Status. An enabled account with any status counts as
     * existing, and a disabled one reports false.
     */
    public boolean isExist(long accountId) {
        QueryBuilder<Account> accountqueryBuilder = mDaoManagerImpl.getDaoSession().getAccountDao().queryBuilder();
        accountqueryBuilder.where(AccountDao.Properties.AccountId.eq(accountId), AccountDao.Properties.Enable.eq(1));
        List<Account> list = accountqueryBuilder.list();
        return list != null && list.size() > 0;
    }

    /**
     * Field-by-field copy. The names that differ are message id to accountId, type to etype,
     * statusValue to status and lpuserid to lpUserid. A null message gives a null entity.
     */
    @Nullable
    public Account protobufToAccount(@Nullable IxItemAccount.item_account item_account) {
        if (item_account == null) return null;
        long userid = item_account.getUserid();
        long accountId = item_account.getId();  //名字与item_account中的id相同
        long uuid = item_account.getUuid();
        long uutime = item_account.getUutime();
        long accountGroupid = item_account.getAccountGroupid();
        int enable = item_account.getEnable();
        double balance = item_account.getBalance();
        double credit = item_account.getCredit();
        double equity = item_account.getEquity();
        double freeMargin = item_account.getFreeMargin();
        long lastDealid = item_account.getLastDealid();
        long activeTime = item_account.getActiveTime();
        double volumes = item_account.getVolumes();
        int positions = item_account.getPositions();
        String companyToken = item_account.getCompanyToken();
        String accountNo = item_account.getAccountNo();
        int etype = item_account.getType();
        int clientType = item_account.getClientType();
        long mt4Accid = item_account.getMt4Accid();
        // getStatusValue returns the enum's raw int, so numbers outside the known constants still
        // reach the entity unchanged.
        int status = item_account.getStatusValue();
        long refAccid = item_account.getRefAccid();
        long lpuserid = item_account.getLpuserid();

        Account account = new Account();
        account.setUserId(userid);
        account.setEtype(etype);
        account.setAccountId(accountId);
        account.setUuid(uuid);
        account.setAccountNo(accountNo);
        account.setUutime(uutime);
        account.setAccountGroupid(accountGroupid);
        account.setEnable(enable);
        account.setBalance(balance);
        account.setCredit(credit);
        account.setEquity(equity);
        account.setFreeMargin(freeMargin);
        account.setLastDealid(lastDealid);
        account.setActiveTime(activeTime);
        account.setVolumes(volumes);
        account.setPositions(positions);
        account.setCompanyToken(companyToken);
        account.setClientType(clientType);
        account.setMt4Accid(mt4Accid);
        account.setStatus(status);
        account.setRefAccid(refAccid);
        account.setLpUserid(lpuserid);
        return account;
    }

    /**
     * Null input gives null, but an empty list gives an empty list. A null element becomes a null
     * entry in the output, since the single overload returns null for it.
     */
    @Nullable
    public List<Account> protobufToAccount(@Nullable List<IxItemAccount.item_account> item_accountList) {
        if (item_accountList == null)
            return null;
        List<Account> accounts = new ArrayList<>();
        int len = item_accountList.size();
        for (int i = 0; i < len; i++) {
            IxItemAccount.item_account item_account = item_accountList.get(i);
            accounts.add(protobufToAccount(item_account));
        }
        return accounts;
    }

    /**
     * Null or empty input gives null, unlike the reverse list conversion. Null entries are
     * skipped, so the output can be shorter than the input.
     */
    @Nullable
    public ArrayList<IxItemAccount.item_account> accountToProtobuf(@Nullable List<Account> accountList) {
        if (accountList == null || accountList.size() == 0)
            return null;
        int len = accountList.size();
        ArrayList<IxItemAccount.item_account> item_accounts = new ArrayList<>();
        Account account = null;
        for (int i = 0; i < len; i++) {
            account = accountList.get(i);
            if (account != null) {
                item_accounts.add(accountToProtobuf(account));
            }
        }
        return item_accounts;
    }

    /**
     * Reverse of protobufToAccount with the same field pairs. Precondition: accountNo and
     * companyToken must be non-null, because protobuf builder string setters reject null with a
     * NullPointerException.
     */
    @Nullable
    public IxItemAccount.item_account accountToProtobuf(@Nullable Account account) {
        if (account == null)
            return null;
        long userid = account.getUserId();
        long id = account.getAccountId();
        long uuid = account.getUuid();
        long uutime = account.getUutime();
        long accountGroupid = account.getAccountGroupid();
        int enable = account.getEnable();
        double balance = account.getBalance();
        double credit = account.getCredit();
        double equity = account.getEquity();
        double freeMargin = account.getFreeMargin();
        long lastDealid = account.getLastDealid();
        long activeTime = account.getActiveTime();
        int type = account.getEtype();
        double volumes = account.getVolumes();
        int positions = account.getPositions();
        String companyToken = account.getCompanyToken();
        String accountNo = account.getAccountNo();
        int clientType = account.getClientType();
        long mt4Accid = account.getMt4Accid();
        long refAccid = account.getRefAccid();
        int status = account.getStatus();
        long lpuserid = account.getLpUserid();

        IxItemAccount.item_account.Builder builder = IxItemAccount.item_account.newBuilder();
        builder.setUserid(userid);
        builder.setId(id);
        builder.setUuid(uuid);
        builder.setAccountNo(accountNo);
        builder.setUutime(uutime);
        builder.setAccountGroupid(accountGroupid);
        builder.setEnable(enable);
        builder.setBalance(balance);
        builder.setCredit(credit);
        builder.setEquity(equity);
        builder.setFreeMargin(freeMargin);
        builder.setLastDealid(lastDealid);
        builder.setActiveTime(activeTime);
        builder.setVolumes(volumes);
        builder.setPositions(positions);
        builder.setCompanyToken(companyToken);
        builder.setType(type);
        builder.setClientType(clientType);
        builder.setMt4Accid(mt4Accid);
        builder.setRefAccid(refAccid);
        // The raw number is written, as protobufToAccount stored it, even one estatus lacks.
        builder.setStatusValue(status);
        builder.setLpuserid(lpuserid);
        return builder.build();
    }

    /**
     * 查询所有有效的交易现货币种
     */
    public List<IXDBAccountBean> queryIxCurrenyList(long companyId, boolean isType8) {

        // Lists distinct account groups for companyId where the company and group are active, the
        // group is enabled and CLIENT_TYPE is 0. Each row becomes a bean tagged as the IX
        // platform. If the query fails part-way, the rows read so far are returned.
        Cursor cur = null;
        List<IXDBAccountBean> accountBeans = new ArrayList<IXDBAccountBean>();
        try {
            String sql;
            // isType8 true keeps only TYPE 8 groups. False keeps types other than 0 and 8, and
            // also requires DEFAULT_TYPE 1, a filter the type-8 branch lacks.
            if (isType8) {
                sql = "select distinct ACCOUNT_GROUP.ACCOUNT_GROUP_ID,ACCOUNT_GROUP.TYPE,ACCOUNT_GROUP.CURRENCY from  COMPANY,ACCOUNT_GROUP         where COMPANY.COMPANY_ID="
                        + companyId
                        + "        and COMPANY.STATUS='0'         and ACCOUNT_GROUP.STATUS='0'         and ACCOUNT_GROUP.ENABLE='1'         and ACCOUNT_GROUP.TYPE  in ('8')         and ACCOUNT_GROUP.COMPANYID=COMPANY.COMPANY_ID         and ACCOUNT_GROUP.CLIENT_TYPE='0';";
            } else {
                sql = "select distinct ACCOUNT_GROUP.ACCOUNT_GROUP_ID,ACCOUNT_GROUP.TYPE,ACCOUNT_GROUP.CURRENCY from  COMPANY,ACCOUNT_GROUP         where COMPANY.COMPANY_ID="
                        + companyId
                        + "        and COMPANY.STATUS='0'         and ACCOUNT_GROUP.STATUS='0'         and ACCOUNT_GROUP.ENABLE='1'         and ACCOUNT_GROUP.TYPE not in ('0','8')         and ACCOUNT_GROUP.COMPANYID=COMPANY.COMPANY_ID         and ACCOUNT_GROUP.DEFAULT_TYPE='1'         and ACCOUNT_GROUP.CLIENT_TYPE='0';";
            }

            cur = mDaoManagerImpl.getDaoSession().getDatabase().rawQuery(sql, null);
            while (cur.moveToNext()) {

                String currency = cur.getString(cur.getColumnIndex("CURRENCY"));
                long accountGroupid = cur.getLong(cur.getColumnIndex("ACCOUNT_GROUP_ID"));
                int type = cur.getInt(cur.getColumnIndex("TYPE"));
                IXDBAccountBean ixdbAccountBean = new IXDBAccountBean();
                ixdbAccountBean.setCurrency(currency);
                ixdbAccountBean.setAccountGroupid(accountGroupid);
                ixdbAccountBean.setType(type);
                ixdbAccountBean.setPlatfrom(Platfrom.IX_PLATFROM);
                accountBeans.add(ixdbAccountBean);
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return accountBeans;
    }

    /**
     * 查询公司下所有账户组币种(不过滤状态)
     */
    public List<IXDBAccountBean> queryIxAllCurrenyList(long companyId) {

        // Same columns and bean shape as queryIxCurrenyList, but the only filter is the company
        // join: no status, enable, type or client-type check. Every row is tagged IX platform.
        Cursor cur = null;
        List<IXDBAccountBean> accountBeans = new ArrayList<IXDBAccountBean>();
        try {
            String sql;
            sql = "select distinct ACCOUNT_GROUP.ACCOUNT_GROUP_ID,ACCOUNT_GROUP.TYPE,ACCOUNT_GROUP.CURRENCY from  COMPANY,ACCOUNT_GROUP         where COMPANY.COMPANY_ID="
                    + companyId + " and ACCOUNT_GROUP.COMPANYID=COMPANY.COMPANY_ID";
            cur = mDaoManagerImpl.getDaoSession().getDatabase().rawQuery(sql, null);
            while (cur.moveToNext()) {

                String currency = cur.getString(cur.getColumnIndex("CURRENCY"));
                long accountGroupid = cur.getLong(cur.getColumnIndex("ACCOUNT_GROUP_ID"));
                int type = cur.getInt(cur.getColumnIndex("TYPE"));
                IXDBAccountBean ixdbAccountBean = new IXDBAccountBean();
                ixdbAccountBean.setCurrency(currency);
                ixdbAccountBean.setAccountGroupid(accountGroupid);
                ixdbAccountBean.setType(type);
                ixdbAccountBean.setPlatfrom(Platfrom.IX_PLATFROM);
                accountBeans.add(ixdbAccountBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return accountBeans;
    }

    /**
     * 查询所有有效的交易保证金币种
     */
    public List<IXDBAccountBean> queryMT4CurrenyList(long companyId, boolean isType8) {

        // Mirrors queryIxCurrenyList for CLIENT_TYPE 2 groups and tags beans as MT4. When
        // checkLargeAccountStatus is false, it returns an empty list without running the query.
        boolean isMt4LargeAccountOpen = checkLargeAccountStatus(companyId);
        List<IXDBAccountBean> accountBeans = new ArrayList<IXDBAccountBean>();
        if (!isMt4LargeAccountOpen)
            return accountBeans;
        Cursor cur = null;
        try {
            String sql;
            if (isType8) {
                sql = " select distinct  ACCOUNT_GROUP.ACCOUNT_GROUP_ID,ACCOUNT_GROUP.TYPE,ACCOUNT_GROUP.CURRENCY from  COMPANY,ACCOUNT_GROUP         where COMPANY.COMPANY_ID="
                        + companyId
                        + "        and COMPANY.STATUS='0'         and ACCOUNT_GROUP.STATUS='0'         and ACCOUNT_GROUP.ENABLE='1'         and ACCOUNT_GROUP.TYPE  in ('8')         and ACCOUNT_GROUP.COMPANYID=COMPANY.COMPANY_ID         and ACCOUNT_GROUP.CLIENT_TYPE='2';";
            } else {
                sql = " select distinct  ACCOUNT_GROUP.ACCOUNT_GROUP_ID,ACCOUNT_GROUP.TYPE,ACCOUNT_GROUP.CURRENCY from  COMPANY,ACCOUNT_GROUP         where COMPANY.COMPANY_ID="
                        + companyId
                        + "        and COMPANY.STATUS='0'         and ACCOUNT_GROUP.STATUS='0'         and ACCOUNT_GROUP.ENABLE='1'         and ACCOUNT_GROUP.TYPE  not in ('0','8')         and ACCOUNT_GROUP.DEFAULT_TYPE='1'         and ACCOUNT_GROUP.COMPANYID=COMPANY.COMPANY_ID         and ACCOUNT_GROUP.CLIENT_TYPE='2';";
            }

            cur = mDaoManagerImpl.getDaoSession().getDatabase().rawQuery(sql, null);
            while (cur.moveToNext()) {
                long accountGroupid = cur.getLong(cur.getColumnIndex("ACCOUNT_GROUP_ID"));
                int type = cur.getInt(cur.getColumnIndex("TYPE"));
                String currency = cur.getString(cur.getColumnIndex("CURRENCY"));
                IXDBAccountBean ixdbAccountBean = new IXDBAccountBean();
                ixdbAccountBean.setPlatfrom(Platfrom.MT4_PLATFROM);
                ixdbAccountBean.setType(type);
                ixdbAccountBean.setCurrency(currency);
                ixdbAccountBean.setAccountGroupid(accountGroupid);
                accountBeans.add(ixdbAccountBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return accountBeans;
    }

    /**
     * Joins the user's enabled, active accounts with CLIENT_TYPE 0 to their groups. The group must
     * be active, enabled, of TYPE other than 0 and CLIENT_TYPE 0, and the company must be active
     * and match companyId. Each distinct row gives one IX bean carrying account id, options and
     * ref account id.
     */
    public List<IXDBAccountBean> queryHasOpenIxAccount(long userId, long companyId) {
        Cursor cur = null;
        List<IXDBAccountBean> accountBeans = new ArrayList<IXDBAccountBean>();
        try {
            String sql = " select distinct ACCOUNT_GROUP.ACCOUNT_GROUP_ID,ACCOUNT.ACCOUNT_ID,ACCOUNT_GROUP.CURRENCY,ACCOUNT_GROUP.TYPE,ACCOUNT_GROUP.OPTIONS, ACCOUNT.REF_ACCID        from ACCOUNT,ACCOUNT_GROUP,COMPANY        where ACCOUNT.ENABLE=1         and ACCOUNT.STATUS=0         and ACCOUNT.USER_ID= "
                    + userId
                    + "       and ACCOUNT.CLIENT_TYPE=0        and ACCOUNT.ACCOUNT_GROUPID=ACCOUNT_GROUP.ACCOUNT_GROUP_ID         and ACCOUNT_GROUP.STATUS=0           and ACCOUNT_GROUP.ENABLE=1            and ACCOUNT_GROUP.TYPE !='0'        and ACCOUNT_GROUP.CLIENT_TYPE=0        and ACCOUNT_GROUP.COMPANYID=COMPANY.COMPANY_ID        and COMPANY.STATUS=0              and COMPANY.COMPANY_ID="
                    + companyId + ";";

            cur = mDaoManagerImpl.getDaoSession().getDatabase().rawQuery(sql, null);
            while (cur.moveToNext()) {
                IXDBAccountBean ixdbAccountBean = new IXDBAccountBean();
                String currency = cur.getString(cur.getColumnIndex("CURRENCY"));
                long accountId = cur.getLong(cur.getColumnIndex("ACCOUNT_ID"));
                long accountGroupid = cur.getLong(cur.getColumnIndex("ACCOUNT_GROUP_ID"));
                int type = cur.getInt(cur.getColumnIndex("TYPE"));
                int options = cur.getInt(cur.getColumnIndex("OPTIONS"));
                long refAccid = cur.getLong(cur.getColumnIndex("REF_ACCID"));
                ixdbAccountBean.setAccountid(accountId);
                ixdbAccountBean.setType(type);
                ixdbAccountBean.setCurrency(currency);
                ixdbAccountBean.setAccountGroupid(accountGroupid);
                ixdbAccountBean.setPlatfrom(Platfrom.IX_PLATFROM);
                ixdbAccountBean.setOptions(options);
                ixdbAccountBean.setRefAccid(refAccid);
                accountBeans.add(ixdbAccountBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return accountBeans;
    }

    /**
     * Same join as queryHasOpenIxAccount with CLIENT_TYPE 2 for both account and group, and beans
     * tagged MT4. An empty list is returned before querying when checkLargeAccountStatus is false.
     */
    public List<IXDBAccountBean> queryHasOpenMT4Account(long userId, long companyId) {

        boolean isMt4LargeAccountOpen = checkLargeAccountStatus(companyId);
        List<IXDBAccountBean> accountBeans = new ArrayList<IXDBAccountBean>();
        if (!isMt4LargeAccountOpen) {
            return accountBeans;
        }
        Cursor cur = null;
        try {
            String sql = " select distinct ACCOUNT_GROUP.ACCOUNT_GROUP_ID,ACCOUNT.ACCOUNT_ID,ACCOUNT_GROUP.CURRENCY,ACCOUNT_GROUP.TYPE ,ACCOUNT_GROUP.OPTIONS,ACCOUNT.REF_ACCID         from ACCOUNT,ACCOUNT_GROUP,COMPANY        where ACCOUNT.ENABLE=1         and ACCOUNT.STATUS=0        and ACCOUNT.USER_ID= "
                    + userId
                    + "       and ACCOUNT.CLIENT_TYPE=2          and ACCOUNT.ACCOUNT_GROUPID=ACCOUNT_GROUP.ACCOUNT_GROUP_ID           and ACCOUNT_GROUP.STATUS=0              and ACCOUNT_GROUP.ENABLE=1              and ACCOUNT_GROUP.TYPE !='0'        and ACCOUNT_GROUP.CLIENT_TYPE=2        and ACCOUNT_GROUP.COMPANYID=COMPANY.COMPANY_ID          and COMPANY.STATUS=0            and COMPANY.COMPANY_ID="
                    + companyId + ";";

            cur = mDaoManagerImpl.getDaoSession().getDatabase().rawQuery(sql, null);
            while (cur.moveToNext()) {
                IXDBAccountBean ixdbAccountBean = new IXDBAccountBean();
                String currency = cur.getString(cur.getColumnIndex("CURRENCY"));
                long accountId = cur.getLong(cur.getColumnIndex("ACCOUNT_ID"));
                long accountGroupid = cur.getLong(cur.getColumnIndex("ACCOUNT_GROUP_ID"));
                int type = cur.getInt(cur.getColumnIndex("TYPE"));
                int options = cur.getInt(cur.getColumnIndex("OPTIONS"));
                long refAccid = cur.getLong(cur.getColumnIndex("REF_ACCID"));
                ixdbAccountBean.setAccountid(accountId);
                ixdbAccountBean.setType(type);
                ixdbAccountBean.setCurrency(currency);
                ixdbAccountBean.setAccountGroupid(accountGroupid);
                ixdbAccountBean.setPlatfrom(Platfrom.MT4_PLATFROM);
                ixdbAccountBean.setOptions(options);
                ixdbAccountBean.setRefAccid(refAccid);
                accountBeans.add(ixdbAccountBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return accountBeans;
    }


    /**
     * Same join as queryHasOpenIxAccount but restricted to groups of TYPE 0. Only the first row is
     * read. The bean allocated up front is returned only when a row exists; otherwise, or on
     * failure, the result is null.
     */
    public IXDBAccountBean queryIxVituralAccount(long userId, long companyId) {
        IXDBAccountBean ixdbAccountBean = new IXDBAccountBean();
        Cursor cur = null;
        try {
            String sql = " select distinct ACCOUNT_GROUP.ACCOUNT_GROUP_ID,ACCOUNT.ACCOUNT_ID,ACCOUNT_GROUP.CURRENCY,ACCOUNT_GROUP.TYPE,ACCOUNT_GROUP.OPTIONS, ACCOUNT.REF_ACCID        from ACCOUNT,ACCOUNT_GROUP,COMPANY        where ACCOUNT.ENABLE=1         and ACCOUNT.STATUS=0         and ACCOUNT.USER_ID= "
                    + userId
                    + "       and ACCOUNT.CLIENT_TYPE=0        and ACCOUNT.ACCOUNT_GROUPID=ACCOUNT_GROUP.ACCOUNT_GROUP_ID         and ACCOUNT_GROUP.STATUS=0           and ACCOUNT_GROUP.ENABLE=1           and ACCOUNT_GROUP.TYPE=0           and ACCOUNT_GROUP.CLIENT_TYPE=0        and ACCOUNT_GROUP.COMPANYID=COMPANY.COMPANY_ID        and COMPANY.STATUS=0              and COMPANY.COMPANY_ID="
                    + companyId + ";";

            cur = mDaoManagerImpl.getDaoSession().getDatabase().rawQuery(sql, null);
            if (cur.moveToFirst()) {
                String currency = cur.getString(cur.getColumnIndex("CURRENCY"));
                long accountId = cur.getLong(cur.getColumnIndex("ACCOUNT_ID"));
                long accountGroupid = cur.getLong(cur.getColumnIndex("ACCOUNT_GROUP_ID"));
                int type = cur.getInt(cur.getColumnIndex("TYPE"));
                int options = cur.getInt(cur.getColumnIndex("OPTIONS"));
                long refAccid = cur.getLong(cur.getColumnIndex("REF_ACCID"));
                ixdbAccountBean.setAccountid(accountId);
                ixdbAccountBean.setType(type);
                ixdbAccountBean.setCurrency(currency);
                ixdbAccountBean.setAccountGroupid(accountGroupid);
                ixdbAccountBean.setPlatfrom(Platfrom.IX_PLATFROM);
                ixdbAccountBean.setOptions(options);
                ixdbAccountBean.setRefAccid(refAccid);
                return ixdbAccountBean;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return null;
    }


    /**
     * Returns true when at least one ACCOUNT row has CLIENT_TYPE 1, STATUS 0 and ENABLE 1. It is
     * false when there is none or the query throws. The MT4 methods use this as their gate.
     */
    public boolean checkLargeAccountStatus(long companyId) {
        Cursor cur = null;
        try {
            String sql = " select distinct ACCOUNT.* from ACCOUNT   where ACCOUNT.CLIENT_TYPE=1   and ACCOUNT.STATUS=0   and ACCOUNT.ENABLE=1 ;";

            cur = mDaoManagerImpl.getDaoSession().getDatabase().rawQuery(sql, null);
            // The value is computed before finally runs, so the cursor is still closed after the
            // row check.
            return cur.moveToFirst();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cur != null) {
                cur.close();
            }
        }
        return false;
    }

    /**
     * 获取大账户
     */
    public IXDBAccountBean queryMt4VituralAccount(long userId, long companyId) {

        // Gated by checkLargeAccountStatus, returning null when that is false. Otherwise it does
        // the same join as queryHasOpenMT4Account restricted to TYPE 0 groups, and reads only the
        // first row into an MT4 bean.
        boolean isMt4LargeAccountOpen = checkLargeAccountStatus(companyId);
        if (!isMt4LargeAccountOpen) {
            return null;
        }

        IXDBAccountBean ixdbAccountBean = new IXDBAccountBean();
        Cursor cur = null;
        try {
            String sql = " select distinct ACCOUNT_GROUP.ACCOUNT_GROUP_ID,ACCOUNT.ACCOUNT_ID,ACCOUNT_GROUP.CURRENCY,ACCOUNT_GROUP.TYPE ,ACCOUNT_GROUP.OPTIONS,ACCOUNT.REF_ACCID         from ACCOUNT,ACCOUNT_GROUP,COMPANY        where ACCOUNT.ENABLE=1         and ACCOUNT.STATUS=0        and ACCOUNT.USER_ID= "
                    + userId
                    + "       and ACCOUNT.CLIENT_TYPE=2          and ACCOUNT.ACCOUNT_GROUPID=ACCOUNT_GROUP.ACCOUNT_GROUP_ID           and ACCOUNT_GROUP.STATUS=0              and ACCOUNT_GROUP.ENABLE=1              and ACCOUNT_GROUP.TYPE=0           and ACCOUNT_GROUP.CLIENT_TYPE=2        and ACCOUNT_GROUP.COMPANYID=COMPANY.COMPANY_ID          and COMPANY.STATUS=0            and COMPANY.COMPANY_ID="
                    + companyId + ";";

            cur = mDaoManagerImpl.getDaoSession().getDatabase().rawQuery(sql, null);
            if (cur.moveToFirst()) {
                String currency = cur.getString(cur.getColumnIndex("CURRENCY"));
                long accountId = cur.getLong(cur.getColumnIndex("ACCOUNT_ID"));
                long accountGroupid = cur.getLong(cur.getColumnIndex("ACCOUNT_GROUP_ID"));
                int type = cur.getInt(cur.getColumnIndex("TYPE"));
                int options = cur.getInt(cur.getColumnIndex("OPTIONS"));
                long refAccid = cur.getLong(cur.getColumnIndex("REF_ACCID"));
                ixdbAccountBean.setAccountid(accountId);
                ixdbAccountBean.setType(type);
                ixdbAccountBean.setCurrency(currency);
                ixdbAccountBean.setAccountGroupid(accountGroupid);
                ixdbAccountBean.setPlatfrom(Platfrom.MT4_PLATFROM);
                ixdbAccountBean.setOptions(options);
                ixdbAccountBean.setRefAccid(refAccid);
                return ixdbAccountBean;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return null;
    }

    private String getTypeCondition(boolean isType8) {
        return isType8 ? " in ('8') " : " not in ('0','8') ";
    }

}
