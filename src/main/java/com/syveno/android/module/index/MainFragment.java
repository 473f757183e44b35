package com.syveno.android.module.index;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syveno.android.R;
import com.syveno.android.core.common.IXNotification;
import com.syveno.android.core.helper.IXAccountHelper;
import com.syveno.android.core.utils.IXLinkUtils;
import com.syveno.android.core.utils.IxBroadcastManager;
import com.syveno.android.core.utils.SharedPreferencesUtils;
import com.syveno.android.module.position.IXHoldFragment;
import com.syveno.android.module.trade.TradeFragment;

/**
 * The main screen's title bar and bottom tabs: 0 the home page (IndexFragment), 1 trade
 * (TradeFragment), 2 positions (IXHoldFragment). A tab's page is made on its first visit and then
 * hidden and shown. The title bar's head (avatar, account type, unread badge, more) stays for the
 * home page's first page; the home page itself swaps it for the back link when it can go back.
 */
public class MainFragment extends Fragment {

    /** The tab shown; 3 news and 4 my assets have no page here. */
    public static int bottomTabCurrentIndex;

    TextView title;
    TradeFragment mTradeFragment;
    View mChoiceIv;
    View mCsLl;
    View mThreePointIv;
    View circleImageView;
    boolean hasUnreadMsg;
    View mNoticeMessageTv;
    TextView titleAccountTypeTv;
    View mTitleBackLl;
    /** False once the home page has hidden the title bar; the home tab then shows none. */
    boolean isWebTitleShow = true;

    private View mTitleRl;
    private IndexFragment mIndexFragment;
    private IXHoldFragment mHoldFragment;
    private final TextView[] tabs = new TextView[3];

    private final BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshAccountType();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ix_main_fragment, container, false);
        mTitleRl = view.findViewById(R.id.main_title_rl);
        title = (TextView) view.findViewById(R.id.main_title_tv);
        mChoiceIv = view.findViewById(R.id.choice_iv);
        mCsLl = view.findViewById(R.id.cs_ll);
        mThreePointIv = view.findViewById(R.id.three_point_iv);
        // the title bar's more: the deal history
        mThreePointIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IXLinkUtils.linkToDealHistoryActivity(getActivity());
            }
        });
        circleImageView = view.findViewById(R.id.circle_iv);
        mNoticeMessageTv = view.findViewById(R.id.notice_message_tv);
        titleAccountTypeTv = (TextView) view.findViewById(R.id.title_account_type_tv);
        mTitleBackLl = view.findViewById(R.id.main_back_ll);
        int[] tabIds = {R.id.tab_home_tv, R.id.tab_trade_tv, R.id.tab_position_tv};
        for (int i = 0; i < tabIds.length; i++) {
            final int tab = i;
            tabs[i] = (TextView) view.findViewById(tabIds[i]);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the home tab tapped again goes back to the home page's first page
                    if (tab == 0 && bottomTabCurrentIndex == 0 && mIndexFragment != null) {
                        mIndexFragment.goHomePage();
                        return;
                    }
                    setTabSelection(tab, 0);
                    SharedPreferencesUtils.getInstance().setCurrentTabPageIndex(tab);
                    showSearchOrFilter();
                }
            });
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshAccountType();
        IxBroadcastManager.register(getActivity(), accountReceiver, new IntentFilter(IXNotification.NOTICE_ACCOUNT_SWITCH));
        setTabSelection(0, 0);
    }

    @Override
    public void onDestroyView() {
        IxBroadcastManager.unregister(getActivity(), accountReceiver);
        super.onDestroyView();
    }

    /** Shows the tab's page (subTab: a page's own sub-tab; these pages have none). */
    public void setTabSelection(int tab, int subTab) {
        bottomTabCurrentIndex = tab;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment[] pages = {mIndexFragment, mTradeFragment, mHoldFragment};
        for (Fragment page : pages) {
            if (page != null) {
                transaction.hide(page);
            }
        }
        if (pages[tab] != null) {
            transaction.show(pages[tab]);
        } else if (tab == 0) {
            mIndexFragment = new IndexFragment();
            transaction.add(R.id.main_content_fl, mIndexFragment);
        } else if (tab == 1) {
            mTradeFragment = new TradeFragment();
            transaction.add(R.id.main_content_fl, mTradeFragment);
        } else {
            mHoldFragment = new IXHoldFragment();
            transaction.add(R.id.main_content_fl, mHoldFragment);
        }
        transaction.commit();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == tab);
        }
        mTitleRl.setVisibility(tab != 0 || isWebTitleShow ? View.VISIBLE : View.GONE);
        String csLink = ((StockMainActivity) getActivity()).csLink;
        mCsLl.setVisibility(tab == 0 && !TextUtils.isEmpty(csLink) ? View.VISIBLE : View.GONE);
        if (tab != 0) {
            mTitleBackLl.setVisibility(View.GONE);
            circleImageView.setVisibility(View.VISIBLE);
            titleAccountTypeTv.setVisibility(View.VISIBLE);
            mThreePointIv.setVisibility(View.VISIBLE);
            title.setText(tab == 1 ? mTradeFragment.getTitleString() : getString(R.string.tab_position));
        }
    }

    /** The trade tab's symbol choice: its mark in the title and the list of the current account. */
    public void showSearchOrFilter() {
        mChoiceIv.setVisibility(bottomTabCurrentIndex == 1 ? View.VISIBLE : View.GONE);
        // a trade tab made just now reads its list once its view exists
        if (bottomTabCurrentIndex == 1 && mTradeFragment != null && mTradeFragment.getView() != null) {
            mTradeFragment.refresh();
        }
    }

    public void hideTitleBar() {
        mTitleRl.setVisibility(View.GONE);
    }

    /** The account head's label: demo or real, by the current account's group. */
    private void refreshAccountType() {
        int type = IXAccountHelper.getCurrentAccountType();
        titleAccountTypeTv.setText(type < 0 ? "" : getString(type == 0 ? R.string.account_type_demo : R.string.account_type_real));
    }
}
