/*
 * Pages through the current account's deals. loadNextPage asks IXTradeReportRequest for page
 * pageIndex + 1 and, on success, appends the rows to deals, advances pageIndex and records the
 * total the server reports. The scroll listener calls it whenever the last row is visible. The
 * loading flag and the known total stop duplicate or useless requests. After each page the
 * empty-state view is shown only while there are no rows.
 */
package com.syveno.android.module.position;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.syveno.android.R;
import com.syveno.android.core.base.IXBaseActivity;
import com.syveno.android.core.bean.IXTradeReport;
import com.syveno.android.core.net.ixhttp.callback.IXHttpCallBack;
import com.syveno.android.core.utils.IXToastUtils;
import com.syveno.android.core.utils.SharedPreferencesUtils;
import com.syveno.android.module.position.adapter.IXDealRecordAdapter;

import java.util.ArrayList;

/**
 * The deal history: the current account's trade-report rows from the back office, newest first,
 * a page at a time (the next one when the list is scrolled to its end). A row's details open
 * IXDealHistoryDetailActivity.
 */
public class IXDealHistoryActivity extends IXBaseActivity {

    /**
     * This is the number of rows asked for in each request; it stays package-visible.
     */
    static final int PAGE_SIZE = 20;

    private final ArrayList<IXTradeReport.TradeUnit> deals = new ArrayList<>();
    private IXDealRecordAdapter adapter;
    private int pageIndex;
    /** The report's total; -1 until the first page arrives. */
    private int totalSize = -1;
    private boolean loading;

    @Override
    public int getResourceID() {
        return R.layout.ix_deal_history;
    }

    @Override
    public void initData() {
        super.initData();
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.deal_history_title);
        findViewById(R.id.title_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new IXDealRecordAdapter(this);
        adapter.refreshList(deals);
        ListView list = (ListView) findViewById(R.id.deal_history_lv);
        list.setAdapter(adapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // The total > 0 test keeps an empty list from firing. For example, with 20 rows,
                // first 15 and 5 visible gives 20 >= 20, so the next page loads. Repeated
                // callbacks at the bottom are stopped by the loading flag.
                if (total > 0 && first + visible >= total) {
                    loadNextPage();
                }
            }
        });
        loadNextPage();
    }

    private void loadNextPage() {
        // && binds tighter than ||, so this stops while a request is pending or once all rows are
        // in. Before the first reply totalSize is -1, so only the loading flag counts. With 40
        // rows of a total of 40 it stops.
        if (loading || deals.size() >= totalSize && totalSize >= 0) {
            return;
        }
        loading = true;
        try {
            IXTradeReportRequest.getInstance().reqTradeReportPage(SharedPreferencesUtils.getInstance().getAccountId(),
                    pageIndex + 1, PAGE_SIZE, new IXHttpCallBack<IXTradeReport>() {
                        @Override
                        public void onSuccess(IXTradeReport report) {
                            loading = false;
                            // pageIndex moves on only after a success, so after a failure the next
                            // scroll asks for the same page again.
                            pageIndex++;
                            totalSize = report.getTotalSize();
                            if (report.getData() != null) {
                                // A reply with null data still records the total and counts as a
                                // page; no rows are added.
                                deals.addAll(report.getData());
                            }
                            adapter.notifyDataSetChanged();
                            findViewById(R.id.deal_history_empty_tv).setVisibility(deals.isEmpty() ? View.VISIBLE : View.GONE);
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            loading = false;
                            IXToastUtils.showDataError();
                        }
                    });
        } catch (Exception e) {
            // An exception thrown before the request is sent clears the flag, so a later scroll
            // can try again.
            loading = false;
            IXToastUtils.showDataError();
        }
    }
}
