/*
 * Both public methods funnel into switchAccount with a flag for the kind of group wanted. It picks
 * a candidate from the user's stored accounts and asks the trade connection to log it in. Only
 * after a parsed RESULT_OK reply does it change the stored account ids, subscribe prices and
 * notify the screens, in that order, on the main thread. Every other outcome goes through fail,
 * which shows a toast and calls onFailure on the main thread.
 */
package com.syveno.android.core.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.protobuf.InvalidProtocolBufferException;
import com.syveno.android.R;
import com.syveno.android.core.api.db.ixdbimpl.IXDBAccountGroupMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBAccountMgr;
import com.syveno.android.core.api.net.IXQuote;
import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.common.Constant;
import com.syveno.android.core.common.IXNotification;
import com.syveno.android.core.manage.IXPositionManager;
import com.syveno.android.core.net.common.IXResponseParam;
import com.syveno.android.core.net.common.callback.IXTCPCallBack;
import com.syveno.android.core.net.ixtcp.IXTCPTradeRequest;
import com.syveno.android.core.utils.IXToastUtils;
import com.syveno.android.core.utils.IXUtils;
import com.syveno.android.core.utils.SharedPreferencesUtils;

import ix.IxItemAccount;
import ix.IxProtoUser;

import java.util.List;

/**
 * Switches the current account between the user's demo account (group type 0) and real one: the
 * trade server is told (130a), then the app keeps the new account, subscribes the prices of its
 * positions' symbols and sends NOTICE_ACCOUNT_SWITCH. The listener hears on the main thread;
 * without such an account, or when the server refuses, it fails with a toast.
 */
public class IXTradeApiHelper {

    /**
     * Each path through switchAccount posts one of these two calls to the main thread.
     */
    public interface OnSwitchAccountListener {
        void onSuccess();

        void onFailure();
    }

    public static void switchToRealAccount(Activity activity, OnSwitchAccountListener listener) {
        switchAccount(activity, true, listener);
    }

    /**
     * Uses real false, so any group that checkIsRealAccount does not call real counts as demo.
     */
    public static void switchToDemoAccount(Activity activity, OnSwitchAccountListener listener) {
        switchAccount(activity, false, listener);
    }

    private static void switchAccount(Activity activity, boolean real, final OnSwitchAccountListener listener) {
        final SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance();
        IXDBAccountGroupMgr groupMgr = new IXDBAccountGroupMgr(activity);
        List<IxItemAccount.item_account> accounts = new IXDBAccountMgr(activity).queryAccountInfoByUserId(sp.getUserId());
        IxItemAccount.item_account target = null;
        // A null list is treated as empty, and the loop stops at the first match, so the query's
        // order decides between several candidates.
        for (int i = 0; accounts != null && i < accounts.size() && target == null; i++) {
            IxItemAccount.item_account account = accounts.get(i);
            // The current account is skipped, so asking for the kind already in use fails unless
            // the user holds a second account of it.
            if (account.getId() != sp.getAccountId()
                    && IXAccountHelper.checkIsRealAccount(groupMgr.queryAccountGroupByGroupId(account.getAccountGroupid())) == real) {
                target = account;
            }
        }
        // Every outcome, including an early miss, reaches the listener through this main-looper
        // handler rather than on the calling or network thread.
        final Handler main = new Handler(Looper.getMainLooper());
        if (target == null) {
            fail(main, listener);
            return;
        }
        final IxItemAccount.item_account account = target;
        IXTCPTradeRequest.getInstance().loginAccount(account.getId(), new IXTCPCallBack() {
            @Override
            public void onSuccess(IXResponseParam response) {
                try {
                    // A reply whose result is not RESULT_OK, or whose body does not parse, fails
                    // without touching the stored account.
                    if (IxProtoUser.proto_user_login_account.parseFrom(response.getBody()).getResult() != Constant.RESULT_OK) {
                        fail(main, listener);
                        return;
                    }
                } catch (InvalidProtocolBufferException e) {
                    fail(main, listener);
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The ids are stored first, so the subscription and the screens reacting
                        // to NOTICE_ACCOUNT_SWITCH already see the new account.
                        sp.setAccountId(account.getId());
                        sp.setAccountGroupid(account.getAccountGroupid());
                        IXQuote.subscribe("switchAccount", IXPositionManager.getInstance().getPositionStkIDs(account.getId()), null);
                        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_ACCOUNT_SWITCH);
                        listener.onSuccess();
                    }
                });
            }

            @Override
            public void onFailure(IXResponseParam response) {
                fail(main, listener);
            }
        });
    }

    private static void fail(Handler main, final OnSwitchAccountListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                IXToastUtils.showShort(R.string.switch_account_failure);
                listener.onFailure();
            }
        });
    }
}
