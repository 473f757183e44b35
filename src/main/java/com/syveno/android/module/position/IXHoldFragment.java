/*
 * Shows the current account's open positions as grouped rows in a RecyclerView, under a header
 * with profit/loss, net value, margin and free funds. Two broadcast receivers drive the updates.
 * Notices that change the list edit the shared IxHoldManage cache and call refresh, which builds
 * the groups on a thread pool and posts them to the main thread. Account and price notices take
 * separate paths: account notices set reInit and call refreshMoney, which reads account data on
 * ixExecutor and then recomputes the header, while a price quote updates only the rows of the
 * quoted symbol. List and header updates go through mHandler and are skipped once getActivity() is
 * null.
 */
package com.syveno.android.module.position;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.syveno.android.R;
import com.syveno.android.core.api.db.ixdbimpl.IXDBAccountGroupMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBAccountMgr;
import com.syveno.android.core.api.util.IXNumberUtils;
import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.base.IXIndexBaseFragment;
import com.syveno.android.core.bean.tcp.IXMoney;
import com.syveno.android.core.bean.tcp.struct.IXTagQuoteRsp;
import com.syveno.android.core.common.IXLog;
import com.syveno.android.core.common.IXNotification;
import com.syveno.android.core.common.IxExtrasKey;
import com.syveno.android.core.helper.IXAccountHelper;
import com.syveno.android.core.manage.IXPositionManager;
import com.syveno.android.core.utils.IXDBUtils;
import com.syveno.android.core.utils.IXToastUtils;
import com.syveno.android.core.utils.IxBroadcastManager;
import com.syveno.android.core.utils.SharedPreferencesUtils;
import com.syveno.android.core.utils.executor.IXRunnable;
import com.syveno.android.core.utils.executor.IXSerialExecutor;
import com.syveno.android.core.view.IxReclyerView;
import com.syveno.android.module.position.adapter.IXPositionGroupBean;
import com.syveno.android.module.position.adapter.IXPositionHoldAdapter;
import com.syveno.android.module.position.adapter.PositionModel;

import ix.IxItemAccount;
import ix.IxItemAccountGroup;
import ix.IxProtoOrder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 功能描述: 持仓列表
 */
public class IXHoldFragment extends IXIndexBaseFragment {
    public static final String POSITION_UPDATE = "POSITION_UPDATE";
    /**
     * Extras key under which NOTICE_POSITION_DELETE carries the removed position's id; it is read
     * with getLong, so a missing key gives 0.
     */
    public static final String positionIdStr = "positionId";

    @NonNull
    @InjectView(R.id.ix_hold_listview)
    public IxReclyerView mIxHoldListView;
    @NonNull
    private RefreshDataReceiver mRefreshDataReceiver = new RefreshDataReceiver();
    @NonNull
    private RefreshPositionDataReceiver mRefreshPositionReceiver = new RefreshPositionDataReceiver();
    @NonNull
    private Handler mHandler = new Handler();
    @NonNull
    private ArrayList<IXPositionGroupBean> mGroupList = new ArrayList<>();
    /**
     * Thresholds copied from the account group in readAccountInfo and passed to the header
     * together with the margin percentage.
     */
    private long marginCallLevel = 0;
    private long stopOutLevel = 0;
    @NonNull
    ExecutorService refreshExecutor = Executors.newFixedThreadPool(3);

    @NonNull
    IXSerialExecutor ixExecutor = IXSerialExecutor.newInstance();
    /**
     * Paging offset: refresh resets it to 0, and loadMore moves it forward by limit.
     */
    private int start = 0;
    private int limit = 5;
    /**
     * When true, the next readAccountInfo task rereads the account and its group from the
     * database. It is cleared after one read and set again by resume, unhide, account switch and
     * the account-related notices.
     */
    private boolean reInit = true;
    /**
     * Account and group from the last database read; both header calculations return early while
     * itemAccount is null.
     */
    IxItemAccountGroup.item_account_group itemAccountGroup;
    IxItemAccount.item_account itemAccount;
    private WrapContentLinearLayoutManager linearLayoutManager;

    @Override
    public int getResourceID() {
        return R.layout.ix_hold_fragment;
    }

    @Override
    public void initViews() {
        linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mIxHoldListView.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) mIxHoldListView.getItemAnimator()).setSupportsChangeAnimations(false);
        mIxHoldListView.setAnimation(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // The position receiver is registered before the first refresh, so add, delete and update
        // notices that arrive during the initial load still trigger another refresh.
        registerPositionUpdate();
        register();
        refresh();
        refreshMoney();
    }

    /**
     * 获取一次账户信息
     */
    private void readAccountInfo() {
        // The database read happens off the main thread and the header math is then posted back.
        // When reInit is false, the cached account and levels are reused and only the header
        // calculation runs again.
        ixExecutor.execute(new IXRunnable("readAccountInfo") {
            @Override
            public void run() {
                if (reInit) {
                    try {
                        IXDBAccountMgr ixDBAccountMgr = new IXDBAccountMgr(IXApplication.getIntance());
                        IXDBAccountGroupMgr ixDBAccountGroupMgr = new IXDBAccountGroupMgr(IXApplication.getIntance());
                        long accountId = SharedPreferencesUtils.getInstance().getAccountId();
                        // If the saved account id has no row, itemAccount becomes null, and both
                        // header calculations then return without changing anything.
                        itemAccount = ixDBAccountMgr.queryAccountInfoByAccounId(accountId);
                        if (itemAccount != null) {
                            itemAccountGroup = ixDBAccountGroupMgr.queryAccountGroupByGroupId(itemAccount.getAccountGroupid());
                            if (itemAccountGroup != null) {
                                // These are 0 while the account's group is not found, and the
                                // header receives them as they are.
                                marginCallLevel = itemAccountGroup.getMarginCallLevel();
                                stopOutLevel = itemAccountGroup.getStopOutLevel();
                            } else {
                                marginCallLevel = 0;
                                stopOutLevel = 0;
                            }
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    // Cleared even when a lookup threw and was caught, so the read is not retried
                    // until resume, unhide or an account notice sets reInit again.
                    reInit = false;
                }
                // The header math runs on the main thread because it calls into the adapter; it is
                // skipped if the fragment is no longer attached.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        calculateAccountGains();
                        calculateMarginMoney();
                    }
                });
            }
        });

    }

    /**
     * Rebuilds the list from the first page, replacing the current groups instead of appending to
     * them.
     */
    private void refresh() {
        IXLog.d("refresh");
        refreshExecutor.execute(new IXRunnable("refresh") {
            @Override
            public void run() {
                IXLog.d("refreshListOnExecutor_list");
                start = 0;
                refreshList(true);
            }
        });

    }


    /**
     * Moves start forward one page and appends the result instead of clearing the list.
     */
    private void loadMore() {
        IXLog.d("refresh");
        refreshExecutor.execute(new IXRunnable("refresh") {
            @Override
            public void run() {
                IXLog.d("refreshListOnExecutor_list");
                start += limit;
                refreshList(false);
            }
        });
    }

    /**
     * Latest posted list update, kept so that a newer build can remove an older one that has not
     * yet run on the main thread.
     */
    private Runnable updatePositionRunnable;
    /**
     * Sort mode passed to IxHoldManage when the groups are fetched.
     */
    int _sortType = 3;

    /**
     * Fetches the grouped positions for the saved account id, then posts a single runnable that
     * either clears and refills mGroupList (isRefresh) or appends to it. Being synchronized,
     * concurrent builds from the pool cannot interleave their changes to start or to
     * updatePositionRunnable.
     */
    private synchronized void refreshList(boolean isRefresh) {
        long beginTime = System.currentTimeMillis();
        long accountId = SharedPreferencesUtils.getInstance().getAccountId();
        final ArrayList<IXPositionGroupBean> mIXPositionGroupBeans = IxHoldManage.getInstance().getByMarketId(accountId, _sortType);
        IXLog.d("tag_refreshList=======" + (System.currentTimeMillis() - beginTime));
        // On a null result, the page offset is stepped back by one page and nothing is posted.
        if (mIXPositionGroupBeans == null || mIXPositionGroupBeans.size() < 0) {
            start -= limit;
            return;
        }
        // Removing the pending runnable means that two builds finishing close together cause only
        // one main-thread update, the newer one.
        if (updatePositionRunnable != null)
            mHandler.removeCallbacks(updatePositionRunnable);
        updatePositionRunnable = new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                // A refresh replaces the groups, so the list is emptied before the new groups are
                // added.
                if (isRefresh)
                    mGroupList.clear();
                mGroupList.addAll(mIXPositionGroupBeans);
                // The first load creates the adapter with its header and empty view and opens the
                // first group. Later loads reuse the adapter and notify a full data change.
                if (ixHoldAdapter == null) {
                    ixHoldAdapter = new IXPositionHoldAdapter(getActivity(), mGroupList);
                    ixHoldAdapter.addHeaderView();
                    ixHoldAdapter.addSemptyView();
                    if (ixHoldAdapter.getGroupCount() > 0) {
                        ixHoldAdapter.expandGroup(mGroupList.get(0));
                    }
                    mIxHoldListView.setAdapter(ixHoldAdapter);
                } else {
                    if (ixHoldAdapter.getGroupCount() > 0) {
                        // A single group is expanded directly; with several groups, each one is
                        // passed to expandPositionGroup instead.
                        if (mGroupList.size() == 1) {
                            ixHoldAdapter.expandGroup(mGroupList.get(0));
                        } else {
                            for (int i = 0; i < mGroupList.size(); i++) {
                                IXPositionGroupBean listModel = mGroupList.get(i);
                                ixHoldAdapter.expandPositionGroup(listModel);
                            }
                        }
                    }
                    ixHoldAdapter.notifyDataSetChanged();

                }
                // Recalculates the header after the rows change. reInit is not set here, so the
                // cached account is reused.
                refreshMoney();
            }
        };
        mHandler.post(updatePositionRunnable);
    }

    @Override
    public void setUserVisibleHint(boolean hint) {
        super.setUserVisibleHint(hint);
        IXLog.d("setUserVisibleHint" + hint);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        IXLog.d("654321    holdFragment onHiddenChanged :" + hidden);
        // Hiding stops price and account notices. Showing registers them again and forces a fresh
        // account read before the header is redrawn.
        if (hidden) {
            unRegister();
        } else {
            long beginTime = System.currentTimeMillis();
            register();
            IXLog.d("tag----onHiddenChanged" + (System.currentTimeMillis() - beginTime));
            reInit = true;
            refreshMoney();
        }
    }

    @Override
    public void onNetSuccess() {
    }

    @Override
    public void onNetFailure() {
    }

    @Override
    public void onNetConnecting() {
    }

    @Override
    public void onNetReconnecting() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //移除广播
        ixExecutor.execute(new IXRunnable("onDestroy") {
            @Override
            public void run() {
                if (mRefreshDataReceiver != null) {
                    unRegister();
                }
                if (mRefreshPositionReceiver != null) {
                    unRegisterPositionListListener();
                }

            }
        });
        // Clears IxHoldManage's cached position data when the fragment is destroyed.
        IxHoldManage.getInstance().clearCache();
    }

    @Override
    public void onPause() {
        super.onPause();
        IXLog.d("onPause" + isHidden());
    }

    @Override
    public void onResume() {
        super.onResume();
        IXLog.d("onResume" + isHidden());
        // Resume forces a database reread of the account and group before the header is
        // recalculated.
        reInit = true;
        refreshMoney();
    }

    private void registerPositionUpdate() {
        // Registered only while attached. Because hide/show leaves this receiver alone, list
        // changes are still applied while the fragment is hidden.
        if (getActivity() != null) {
            //注册刷新列表事件
            IntentFilter positionUpdateFilter = new IntentFilter();
            positionUpdateFilter.addAction(IXNotification.NOTICE_COMPANY_UPDATE);
            positionUpdateFilter.addAction(IXNotification.NOTICE_POSITION_DELETE);
            positionUpdateFilter.addAction(IXNotification.NOTICE_POSITION_ADD);
            positionUpdateFilter.addAction(IXNotification.NOTICE_POSITION_UPDATE);
            positionUpdateFilter.addAction(IXNotification.NOTICE_ACCOUNT_SWITCH);//切换账户通知
            positionUpdateFilter.addAction(IXNotification.NOTICE_ORDER_UPDATE);
            IxBroadcastManager.register(getActivity(), mRefreshPositionReceiver, positionUpdateFilter);
        }
    }


    private void register() {
        ixExecutor.execute(new IXRunnable("register") {
            @Override
            public void run() {
                // Attachment is checked when the task runs, so a fragment detached before then
                // registers nothing.
                if (getActivity() != null) {
                    IntentFilter dataFilter = new IntentFilter();
                    dataFilter.addAction(IXNotification.NOTICE_POSITION_PRICE_UPDATE);
                    dataFilter.addAction(IXNotification.NOTICE_GAINS_UPDATE);
                    dataFilter.addAction(IXNotification.NOTICE_ACCOUNT_UPDATE);
                    dataFilter.addAction(IXNotification.NOTICE_ACCOUNT_GROUP_ADD);

                    // Unregistering first keeps the receiver from being registered twice, since
                    // register runs both from initData and on each unhide. An exception from
                    // unregistering a receiver that is not registered is caught and logged.
                    try {
                        IxBroadcastManager.unregister(getActivity(), mRefreshDataReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    IxBroadcastManager.register(getActivity(), mRefreshDataReceiver, dataFilter);
                }

            }
        });
    }

    private void unRegister() {
        ixExecutor.execute(new IXRunnable("unRegister") {
            @Override
            public void run() {
                try {
                    IxBroadcastManager.unregister(getActivity(), mRefreshDataReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void unRegisterPositionListListener() {
        ixExecutor.execute(new IXRunnable("unRegisterPositionListListener") {
            @Override
            public void run() {
                try {
                    IxBroadcastManager.unregister(getActivity(), mRefreshPositionReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public class RefreshPositionDataReceiver extends BroadcastReceiver {
        boolean isDataRefresh;

        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            // Notices that change the list edit the IxHoldManage cache first and then call
            // refresh, so the rebuilt page reflects the edit; order updates only show a toast.
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case IXNotification.NOTICE_COMPANY_UPDATE:
                        refresh();
                        break;
                    case IXNotification.NOTICE_POSITION_DELETE: {
                        IXLog.d("收到广播准备更新3");
                        Bundle bundle = intent.getExtras();
                        if (bundle != null) {
                            long positionId = bundle.getLong(positionIdStr);
                            long accountId = bundle.getLong("accountId");
                            //根据position id 从缓存集合中删除一条持仓数据
                            if (positionId > 0 && accountId > 0) {
                                IxHoldManage.getInstance().deletePosition(positionId,accountId);
                            }
                        }
                        refresh();
                        break;
                    }
                    case IXNotification.NOTICE_ORDER_UPDATE:
                        Bundle bundle = intent.getExtras();
                        if (bundle != null) {
                            Serializable serializable = bundle.getSerializable("proto_order_update");
                            if (serializable != null) {
                                IxProtoOrder.proto_order_update protoOrderUpdate = (IxProtoOrder.proto_order_update) serializable;
                                IXLog.d("ooooo commit onReceive Action=" + intent.getAction() + " proto_order_update=" + protoOrderUpdate);
                                if (protoOrderUpdate != null && protoOrderUpdate.getOrder() != null) {
                                    // Only order status 6 or 5 produces a toast. The text is the
                                    // localized string for the result code, or the unwind_failure
                                    // string followed by the raw code in parentheses when that
                                    // lookup is empty.
                                    if (protoOrderUpdate.getOrder().getStatus() == 6
                                            || protoOrderUpdate.getOrder().getStatus() == 5) {
                                        String msg = IXDBUtils.getLanguageGuoJiHua(String.valueOf(protoOrderUpdate.getResult()));
                                        if (!TextUtils.isEmpty(msg)) {
                                            IXToastUtils.showShort(msg);
                                        } else {
                                            IXToastUtils.showShort(getString(R.string.unwind_failure) + "(" + protoOrderUpdate.getResult() + ")");
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case IXNotification.NOTICE_POSITION_UPDATE: {
                        Bundle extras = intent.getExtras();
                        if(extras !=null){
                            Serializable serializable = extras.getSerializable(IxExtrasKey.IX_POSITION_MODEL);
                            if(serializable != null){
                                PositionModel positionModel = (PositionModel)serializable;
                                if(positionModel != null){
                                    // The model from the extras replaces the cached entry under
                                    // its positionId before refresh rebuilds the page.
                                    IxHoldManage.getInstance().updatePosition(positionModel.positionId,positionModel);
                                }
                            }
                        }
                        IXLog.d("收到广播准备更新4");
                        refresh();
                        break;
                    }
                    case IXNotification.NOTICE_POSITION_ADD: {
                        isDataRefresh = true;
                        IXLog.d("收到广播准备更新2");
                        Bundle extras = intent.getExtras();
                        if(extras !=null){
                            Serializable serializable = extras.getSerializable(IxExtrasKey.IX_POSITION_MODEL);
                            if(serializable != null){
                                PositionModel positionModel = (PositionModel)serializable;
                                if(positionModel != null){
                                    // The model from the extras is added to the cache under its
                                    // positionId before refresh rebuilds the page.
                                    IxHoldManage.getInstance().addPosition(positionModel.positionId,positionModel);
                                }
                            }
                        }

                        refresh();
                        break;
                    }
                    case IXNotification.NOTICE_ACCOUNT_SWITCH:
                        IXLog.d("收到广播准备更新5");
                        // The cache is cleared before refresh so the page is built for the new
                        // account id, and reInit makes the header reread the account and its
                        // group.
                        IxHoldManage.getInstance().clearCache();
                        refresh();
                        reInit = true;
                        refreshMoney();
                        break;
                }

            }
        }
    }


    public class RefreshDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            // Price notices update only the rows of the quoted symbol. The other three notices all
            // set reInit and call refreshMoney, which rereads account data and redraws the header.
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case IXNotification.NOTICE_POSITION_PRICE_UPDATE:
                        // The quote arrives as a serializable extra under the key Price; without
                        // it, nothing happens.
                        if (intent.getSerializableExtra("Price") != null) {
                            IXTagQuoteRsp ixTagQuoteRsp = (IXTagQuoteRsp) intent.getSerializableExtra("Price");
                            IXLog.d("RefreshDataReceiver DFGH " + ixTagQuoteRsp.getStk().getnCodeID() + "=" + ixTagQuoteRsp.getnPrice());
                            updateListVIewByQuote(ixTagQuoteRsp);
                        }
                        break;
                    case IXNotification.NOTICE_GAINS_UPDATE: {
                        IXLog.d("收到广播要刷新ui");
                        reInit = true;
                        refreshMoney();
                        break;
                    }
                    case IXNotification.NOTICE_ACCOUNT_UPDATE: {
                        IXLog.d("收到广播要刷新ui持仓---NOTICE_ACCOUNT_UPDATE");
                        reInit = true;
                        refreshMoney();
                        break;
                    }
                    case IXNotification.NOTICE_ACCOUNT_GROUP_ADD: {
                        IXLog.d("手动修改保证金比例，模拟爆仓，监听该账户组更新广播重新读取保证金比例值--持仓页");
                        reInit = true;
                        refreshMoney();
                        break;
                    }
                }
            }
        }
    }

    /**
     * 刷新账户资金
     */
    private void refreshMoney() throws NullPointerException {
        // Whether the database is read depends on reInit at the moment the queued task runs, not
        // at the moment this is called.
        readAccountInfo();

    }

    //持仓页面增量更新头部盈亏和账户净值
    private void calculateAccountGains() {
        if (itemAccount == null) {
            return;
        }
        long accountId = itemAccount.getId();
        // Uses the money snapshot that IXPositionManager keeps for this account id.
        IXMoney itemMoney = IXPositionManager.getInstance().getIxMoney(accountId);

        Double profitLoss = IXAccountHelper.getProfitLoss(itemMoney);
        //盈亏
        String profitLossString = IXNumberUtils.formateCurrency(IXNumberUtils.ixKeepPrecisionMoney(profitLoss, 2));
        // Profit/loss is split on the dot and the dot is dropped: if the formatted text were
        // 12.30, the top part is 12 and the bottom part is 30.
        String str[] = profitLossString.split("\\.");
        String profitLossTop = str[0];
        String profitLossBottom = str[1];
        Double acctValue = IXAccountHelper.getAccountWorth(itemMoney, itemAccount);
        String jingzhi = IXNumberUtils.ixKeepPrecisionMoney(acctValue.doubleValue(), 2);
        String jingzhiString = IXNumberUtils.formateCurrency(jingzhi);

        //以“.”为界拆分净值字符串
        String jingzhiTop = jingzhiString.substring(0, jingzhiString.indexOf(".") + 1);
        String jingzhiBottom = jingzhiString.substring(jingzhiString.indexOf(".") + 1, jingzhiString.length());

        if (ixHoldAdapter != null) {
            // The raw profitLoss double is passed along with the split strings.
            ixHoldAdapter.refreshHeaderGains(profitLoss, profitLossTop, profitLossBottom, jingzhiTop, jingzhiBottom);
        }
    }

    //持仓页面增量更新头部保证金百分比和可用资金
    private void calculateMarginMoney() {
        if (itemAccount == null) {
            return;
        }
        long accountId = itemAccount.getId();
        IXMoney itemMoney = IXPositionManager.getInstance().getIxMoney(accountId);
        double freeZijin = IXAccountHelper.getFreeMoney(itemMoney, itemAccount);
        // Free funds and net value both come from the same money snapshot and account.
        double jingzhi = IXAccountHelper.getAccountWorth(itemMoney, itemAccount);

        String margin = IXNumberUtils.ixKeepPrecisionMoney(IXAccountHelper.getMargin(itemMoney), 2);
        String marginStr = IXNumberUtils.formateCurrency(margin);
        // Net value and margin are rounded to two places as text and parsed back with
        // Double.valueOf, so the percentage is computed from two-place values.
        String marginCall = IXNumberUtils.ixKeepPrecisionMoney(jingzhi, 2);

        String freeZijinString = IXNumberUtils.formateCurrency(IXNumberUtils.ixKeepPrecisionMoney(freeZijin, 2));
        String str[] = freeZijinString.split("\\.");
        String freeZijinTop = str[0];
        String freeZijinBottom = str[1];

        // The helper's ratio is scaled by 100: a ratio of 0.25 becomes 25.
        double marginPercent = IXAccountHelper.getMarginBalancePercent(Double.valueOf(marginCall), Double.valueOf(margin)) * 100;//保证金使用百分比
        if (ixHoldAdapter != null) {
            // The header receives the percentage, free funds split on the dot like profit/loss,
            // both levels and the formatted margin.
            ixHoldAdapter.refreshHeaderMargin(marginPercent, freeZijinTop, freeZijinBottom, marginCallLevel, stopOutLevel, marginStr);
        }
    }


    private IXPositionHoldAdapter ixHoldAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @InjectView fields to the view inflated by the base class.
        ButterKnife.inject(this, inflate);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife bindings so the destroyed view is no longer referenced.
        ButterKnife.reset(this);
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        loadMore();
    }

    /**
     * 增量更新持仓列表
     */
    private void updateListVIewByQuote(@NonNull final IXTagQuoteRsp ixTagQuoteRsp) {
        // The position lookup for the current account and quoted symbol runs on ixExecutor, and
        // the row update is then posted to the main thread with the list's layout manager passed
        // to the adapter.
        ixExecutor.execute(new IXRunnable("updateListVIewByQuote") {
            @Override
            public void run() {
                long dqAccountId = SharedPreferencesUtils.getInstance().getAccountId();
                long symbolId = ixTagQuoteRsp.getStk().getnCodeID();
                final ArrayList symbolPositions = IXPositionManager.getInstance().getSymbolIdToPositionArr(dqAccountId, symbolId);
                if (getActivity() != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // With no positions for the symbol, the quote is only logged.
                                // Exceptions during the row update are caught and logged, so they
                                // do not propagate on the main thread.
                                if (symbolPositions != null && symbolPositions.size() > 0) {
                                    final int symbolPositionsSize = symbolPositions.size();
                                    IXLog.d("收到价格广播准备更新symbolPositions.size()" + symbolPositionsSize);
                                    IXLog.d(ixTagQuoteRsp.getStk().getnCodeID() + "DFGH 收到价格广播准备更新1 " + ixTagQuoteRsp.getnPrice());
                                    LinearLayoutManager llm = (LinearLayoutManager) mIxHoldListView.getLayoutManager();
                                    if (ixHoldAdapter != null)
                                        ixHoldAdapter.updateSingleRow(llm, symbolPositions);
                                } else {
                                    IXLog.d("收到价格广播准备更新2");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }
}
