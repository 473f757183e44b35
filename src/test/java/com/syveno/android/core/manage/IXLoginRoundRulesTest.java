/*
 * Checks the counting rules of the login-data round: how IXUserLoginTotal decides that counted
 * lists match the expected totals, how IXTradeListCountImpl broadcasts NOTICE_ACCOUNT_LIST_ADD
 * once for each round and counts the next round from zero, and how IxCmdListDispatchManager holds
 * back position pages until every page of a list has arrived. Broadcasts are delivered on the main
 * looper, so the tests idle it before reading any count.
 */
package com.syveno.android.core.manage;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.common.IXNotification;
import com.syveno.android.core.manage.bean.IXUserLoginTotal;
import com.syveno.android.core.utils.IxBroadcastManager;
import com.syveno.android.module.position.adapter.PositionModel;

import ix.IxItemPosition;
import ix.IxProtoPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The counting rules the login-data round rests on. */
@RunWith(RobolectricTestRunner.class)
public class IXLoginRoundRulesTest {

    @Test
    public void unknownTotalsNeverMatch() {
        // A total of -1 stands for not yet known; two unknown totals do not match, while after
        // init() the counted totals match an expected total built with 0.
        IXUserLoginTotal counted = new IXUserLoginTotal(-1);
        assertFalse(counted.checkCompletion(new IXUserLoginTotal(-1), "both unknown"));
        counted.init();
        IXUserLoginTotal expected = new IXUserLoginTotal(0);
        assertTrue(counted.checkCompletion(expected, "all empty"));
        expected.getDeal_total().set(2);
        assertFalse(counted.checkCompletion(expected, "deals missing"));
        // After reset() the expected total no longer matches the zeroed counts, as with the
        // unknown totals above.
        expected.reset();
        assertFalse(counted.checkCompletion(expected, "reset"));
    }

    @Test
    public void eachRoundCompletesOnceAndTheNextCountsFromZero() {
        final AtomicInteger accountListAdds = new AtomicInteger();
        IxBroadcastManager.register(IXApplication.getIntance(), new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                accountListAdds.incrementAndGet();
            }
        }, new IntentFilter(IXNotification.NOTICE_ACCOUNT_LIST_ADD));
        // The account list arrives before the expected totals and the account-group list after
        // them, so the round is checked whether a list comes before or after
        // onUserLoginDataCompleted.
        IXTradeListCountImpl count = new IXTradeListCountImpl();
        count.onAccountListCompleted(2);
        IXUserLoginTotal totals = new IXUserLoginTotal(0);
        totals.getAccount_total().set(2);
        totals.getAccgroup_total().set(1);
        count.onUserLoginDataCompleted(totals);
        count.onAccGroupListCompleted(1);
        shadowOf(getMainLooper()).idle();
        // Exactly one broadcast: the round completed once, when the last expected list (one
        // account group) came in.
        assertEquals(1, accountListAdds.get());
        // No symbol, category or account-group category rows came: the stored ones are current.
        assertTrue(IXAuthorManager.getInstance().symbol_SybolCata_Acsc_ALL_Latest.get());

        // A late empty list after the round must not complete it again.
        count.onOrderListCompleted(0);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, accountListAdds.get());

        // A new round with its own totals: one account and one symbol. Had the earlier count of 2
        // accounts carried over, a count of 1 could not match.
        IXUserLoginTotal next = new IXUserLoginTotal(0);
        next.getAccount_total().set(1);
        next.getSym_total().set(1);
        count.onUserLoginDataCompleted(next);
        count.onSymbolListCompleted(1);
        count.onAccountListCompleted(1);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, accountListAdds.get());
        // A symbol row came in this round, so the stored symbols are no longer flagged as all
        // current.
        assertFalse(IXAuthorManager.getInstance().symbol_SybolCata_Acsc_ALL_Latest.get());
    }

    /**
     * A page of a position list that claims 3 positions in total, starting at the given offset,
     * each position for account 77 and symbol 7.
     */
    private static IxProtoPosition.proto_position_list page(int offset, long... ids) {
        IxProtoPosition.proto_position_list.Builder page = IxProtoPosition.proto_position_list.newBuilder()
                .setTotal(3).setOffset(offset);
        for (long id : ids) {
            page.addPosition(IxItemPosition.item_position.newBuilder().setId(id).setAccountid(77).setSymbolid(7));
        }
        return page.build();
    }

    /**
     * Collects, in the manager's order, the ids of the positions held for account 77 and symbol 7.
     */
    private static List<Long> held() {
        List<Long> ids = new ArrayList<>();
        for (Object model : IXPositionManager.getInstance().getSymbolIdToPositionArr(77, 7)) {
            ids.add(((PositionModel) model).positionId);
        }
        return ids;
    }

    @Test
    public void positionPagesAreJoinedOnceAllAreIn() {
        IxCmdListDispatchManager dispatch = IxCmdListDispatchManager.getInstance();
        dispatch.startRound();
        // The page at offset 2 is sent twice; as long as only 1 of the 3 positions is in, nothing
        // is handed to the position manager.
        dispatch.checkPositionList(page(2, 3));
        dispatch.checkPositionList(page(2, 3));
        assertTrue("a page sent twice counts once", held().isEmpty());
        dispatch.checkPositionList(page(0, 1, 2));
        // Once the page at offset 0 brings the count to 3, all pages are joined in offset order:
        // 1, 2, 3.
        assertEquals(java.util.Arrays.asList(1L, 2L, 3L), held());
    }
}
