/*
 * Tests the account and account-group managers against a small seeded database. Before each test,
 * seed writes two companies, four groups and five accounts, and the tests read them back through
 * user, id, company and currency queries. Both managers are built on the same application
 * instance, so rows written by one are seen by the other's queries. Queries that take no company
 * still leave out company 2001's group, so they follow the configured company.
 */
package com.syveno.android.core.api.db.ixdbimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.bean.mt4bean.IXDBAccountBean;
import com.syveno.android.core.bean.mt4bean.Platfrom;

import ix.IxItemAccount;
import ix.IxItemAccountGroup;
import ix.IxItemCompany;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Accounts and account groups of company 1008 (IXConfig's default): group 11 real USD, 12 demo HKD,
 * 14 type 8 CNY, 13 real EUR of company 2001.
 */
@RunWith(RobolectricTestRunner.class)
public class IXDBAccountMgrTest {

    private final IXApplication app = IXApplication.getIntance();
    private final IXDBAccountMgr accounts = new IXDBAccountMgr(app);
    private final IXDBAccountGroupMgr groups = new IXDBAccountGroupMgr(app);

    /**
     * Only id, company, type and currency vary. Every group is enabled, has default type 1 and has
     * margin call level 100, which groupById reads back.
     */
    private static IxItemAccountGroup.item_account_group group(long id, long company, int type, String currency) {
        return IxItemAccountGroup.item_account_group.newBuilder().setId(id).setCompanyid(company).setType(type)
                .setCurrency(currency).setEnable(1).setDefaultType(1).setMarginCallLevel(100).build();
    }

    /**
     * Status is set with setStatusValue as a raw number, so a value outside the enum can be
     * stored. Each account is enabled and has balance 100.
     */
    private static IxItemAccount.item_account account(long id, long user, long group, int status, long uuid) {
        return IxItemAccount.item_account.newBuilder().setId(id).setUserid(user).setAccountGroupid(group)
                .setEnable(1).setStatusValue(status).setUuid(uuid).setBalance(100).build();
    }

    private static List<Long> accountIds(List<IxItemAccount.item_account> list) {
        List<Long> ids = new ArrayList<>();
        for (IxItemAccount.item_account a : list) {
            ids.add(a.getId());
        }
        return ids;
    }

    private static List<Long> groupIds(List<IXDBAccountBean> list) {
        List<Long> ids = new ArrayList<>();
        for (IXDBAccountBean bean : list) {
            ids.add(bean.getAccountGroupid());
        }
        return ids;
    }

    @Before
    public void seed() {
        new IXDBCompanyMgr(app).saveCompanyInfo(Arrays.asList(IxItemCompany.item_company.newBuilder().setId(1008).build(),
                IxItemCompany.item_company.newBuilder().setId(2001).build()));
        groups.saveAccountGroup(Arrays.asList(group(11, 1008, 1, "USD"), group(12, 1008, 0, "HKD"),
                group(13, 2001, 1, "EUR"), group(14, 1008, 8, "CNY")));
        // 103 is in another company's group, 104 another user's, 105 has a status estatus lacks.
        accounts.saveBatchAccount(Arrays.asList(account(101, 7, 11, 0, 3), account(102, 7, 12, 0, 9),
                account(103, 7, 13, 0, 4), account(104, 8, 11, 0, 5), account(105, 7, 11, 5, 6)));
    }

    @Test
    public void accountsOfAUserAndCompanyAndById() {
        // User 7 owns 101, 102, 103 and 105. The result keeps the saved order and drops 103 and
        // 105.
        assertEquals(Arrays.asList(101L, 102L), accountIds(accounts.queryAccountInfoByUserId(7)));
        // A user with no accounts gives null rather than an empty list, so callers must check for
        // null.
        assertNull(accounts.queryAccountInfoByUserId(9));

        assertEquals(11, accounts.queryAccountInfoByAccounId(101).getAccountGroupid());
        // Lookup by id applies no status filter, so 105 comes back with its raw status 5.
        assertEquals(5, accounts.queryAccountInfoByAccounId(105).getStatusValue());
        assertNull(accounts.queryAccountInfoByAccounId(999));
        // The maximum UUID is taken over all saved accounts: 3, 9, 4, 5 and 6 give 9, from account
        // 102.
        assertEquals(9, accounts.queryAccountUUIDMax());

        // A push of account 101 replaces its row.
        assertTrue(accounts.saveAccountInfo(account(101, 7, 11, 0, 3).toBuilder().setBalance(250.5).build()));
        assertEquals(250.5, accounts.queryAccountInfoByAccounId(101).getBalance(), 0);
    }

    @Test
    public void groupById() {
        IxItemAccountGroup.item_account_group usd = groups.queryAccountGroupByGroupId(11);
        assertEquals("USD", usd.getCurrency());
        assertEquals(100, usd.getMarginCallLevel());
        assertNull(groups.queryAccountGroupByGroupId(99));
    }

    @Test
    public void currencyListsAndOpenedAccounts() {
        // With false only group 11 passes, and with true only group 14. Demo group 12 is in
        // neither list, yet the all-currency list holds 11, 12 and 14 and leaves out company
        // 2001's group 13.
        List<IXDBAccountBean> open = accounts.queryIxCurrenyList(1008, false);
        assertEquals(Arrays.asList(11L), groupIds(open));
        assertEquals("USD", open.get(0).getCurrency());
        assertEquals(Platfrom.IX_PLATFROM, open.get(0).getPlatfrom());
        assertEquals(Arrays.asList(14L), groupIds(accounts.queryIxCurrenyList(1008, true)));
        assertEquals(Arrays.asList(11L, 12L, 14L), groupIds(accounts.queryIxAllCurrenyList(1008)));

        // User 7 has one open account here, 101 in group 11. Account 105 in the same group does
        // not appear.
        assertEquals(Arrays.asList(11L), groupIds(accounts.queryHasOpenIxAccount(7, 1008)));
        assertEquals(101, accounts.queryHasOpenIxAccount(7, 1008).get(0).getAccountid());
        // The virtual account is user 7's account in demo group 12.
        assertEquals(102, accounts.queryIxVituralAccount(7, 1008).getAccountid());

        // MT4 lists stay empty until an active client-type-1 account opens them.
        assertTrue(accounts.queryMT4CurrenyList(1008, false).isEmpty());
        // Account 106 belongs to user 8 and sits in group 11. Yet the MT4 list that then appears
        // holds only the new client-type-2 group 15, tagged with the MT4 platform.
        accounts.saveAccountInfo(account(106, 8, 11, 0, 1).toBuilder().setClientType(1).build());
        groups.saveAccountGroup(group(15, 1008, 1, "GBP").toBuilder().setClientType(2).build());
        List<IXDBAccountBean> mt4 = accounts.queryMT4CurrenyList(1008, false);
        assertEquals(Arrays.asList(15L), groupIds(mt4));
        assertEquals(Platfrom.MT4_PLATFROM, mt4.get(0).getPlatfrom());
    }
}
