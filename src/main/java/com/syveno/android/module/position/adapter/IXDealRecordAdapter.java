/*
 * Feeds a list of trade reports, one row per TradeUnit, and inflates and recycles the row views
 * through a view holder. getView binds each row by looking up the trade's symbol and its category
 * in the local database. From them it fills in the code, the market label and its colour, the
 * status, the side, the volume, the price and a split date and time. The adapter is also the click
 * listener for every row, and it reads the TradeUnit that getView stores in each view's tag. The
 * detail and quote buttons open other screens, while a tap on the row opens or closes that row's
 * button bar, tracked by deal id in mExpandDealId.
 */
package com.syveno.android.module.position.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syveno.android.R;
import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolCataMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolMgr;
import com.syveno.android.core.api.util.IXNumberUtils;
import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.bean.IXTradeReport;
import com.syveno.android.core.common.Constant;
import com.syveno.android.core.common.IXLog;
import com.syveno.android.core.utils.IXDBUtils;
import com.syveno.android.core.utils.IXLinkUtils;
import com.syveno.android.core.utils.IXTimeUtil;
import com.syveno.android.core.utils.IXUnitUtil;

import ix.IxItemSymbol;
import ix.IxItemSymbolCata;

import java.util.ArrayList;

public class IXDealRecordAdapter extends BaseAdapter implements View.OnClickListener {
    private Activity mContext;
    /**
     * Replaced by refreshList with the caller's own list reference; getCount reports zero when it
     * is null.
     */
    private ArrayList<IXTradeReport.TradeUnit> mDatas = new ArrayList<>();
    /**
     * Deal id of the one row whose button bar and divider are shown; getView compares every bound
     * row against it.
     */
    private String mExpandDealId = "";

    public IXDealRecordAdapter(Activity context) {
        this.mContext = context;
    }

    /**
     * The expanded deal id is kept across refreshes, so a row whose deal id appears in the new
     * list stays open.
     */
    public void refreshList(ArrayList<IXTradeReport.TradeUnit> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the list order changes.
        return position;
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        HistoryItemViewHolder holder;
        IXTradeReport.TradeUnit data = mDatas.get(position);
        // Views are looked up and listeners attached only when a row is first inflated; recycled
        // rows reuse the holder stored as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ix_history_item_two, parent, false);
            holder = new HistoryItemViewHolder();
            holder.symbolName = (TextView) convertView.findViewById(R.id.history_name_tv);
            holder.symbolCode = (TextView) convertView.findViewById(R.id.history_id_tv);
            holder.symbolType = (TextView) convertView.findViewById(R.id.symbol_type_tv);
            holder.orderStatus = (TextView) convertView.findViewById(R.id.order_status_tv);

            holder.historyBuyOrsale = (TextView) convertView.findViewById(R.id.history_buy_sale_tv);
            holder.buyOrSaleNumber = (TextView) convertView.findViewById(R.id.history_buy_sale_number_tv);
            holder.openPriceHistory = (TextView) convertView.findViewById(R.id.open_price_history_tv);
            holder.openTimeHistory = (TextView) convertView.findViewById(R.id.open_time_history_tv);
            holder.openDateHistory = (TextView) convertView.findViewById(R.id.open_date_history_tv);
            holder.historyItemRootview = (LinearLayout) convertView.findViewById(R.id.hold_item_rootview);
            holder.btnLayout = (LinearLayout) convertView.findViewById(R.id.btn_layout);
            holder.quotePriceBtn = (TextView) convertView.findViewById(R.id.quote_price_btn);
            holder.detailBtn = (TextView) convertView.findViewById(R.id.history_details_tv);
            holder.viewDivider = convertView.findViewById(R.id.btn_divider);

            holder.detailBtn.setOnClickListener(this);
            holder.quotePriceBtn.setOnClickListener(this);
            holder.historyItemRootview.setOnClickListener(this);

            holder.btnLayout.setVisibility(View.GONE);
            convertView.setTag(holder);

        } else {
            holder = (HistoryItemViewHolder) convertView.getTag();
        }

        updateViewHolder(holder, data);

        // Both branches set visibility on every bind, because a recycled view would otherwise keep
        // the open or closed state of the deal it showed before.
        if (mExpandDealId.equals(data.getDealId())) {
            holder.btnLayout.setVisibility(View.VISIBLE);
            holder.viewDivider.setVisibility(View.VISIBLE);
        } else {
            holder.btnLayout.setVisibility(View.GONE);
            holder.viewDivider.setVisibility(View.GONE);
        }

        // Tags are reset on every bind so that a click on a recycled view hands onClick the trade
        // now shown, not the one shown earlier.
        holder.quotePriceBtn.setTag(data);
        holder.detailBtn.setTag(data);
        holder.historyItemRootview.setTag(data);

        return convertView;
    }

    /**
     * Writes to the same views happen in a fixed order, so later steps override earlier ones.
     * Status comes first from the volume comparison, the report type then overrides it, and order
     * types 7 and 21 override status, volume and price last. New database managers are built on
     * every bind.
     */
    private void updateViewHolder(@NonNull HistoryItemViewHolder holder, @NonNull IXTradeReport.TradeUnit data) {
        IXLog.d("历史数据 ： " + data.getDealId() + ", " + data.getReportType() + ", " + data.getExecvolume() + ", " + data.getOrderType());
        String symbolName = IXDBUtils.getLanguageGuoJiHua(data.getSymbol());
        holder.symbolName.setText(symbolName);
        String transactionNum;
        IXDBSymbolMgr symbolMgr = new IXDBSymbolMgr(IXApplication.getIntance());
        IXDBSymbolCataMgr symbolCataMgr = new IXDBSymbolCataMgr(IXApplication.getIntance());
        IxItemSymbol.item_symbol symbolEntity = symbolMgr.querySymbolById(data.getSymbolId());
        // Initial volume rounded to zero decimals is the default shown; order types 7 and 21
        // replace it further down.
        transactionNum = IXNumberUtils.ixKeepPrecision(data.getInitVolume(), 0);
        holder.buyOrSaleNumber.setText(transactionNum);

        // A recycled row first drops the last trade's status, code, market and times; without a
        // symbol record the status, code and market stay empty.
        holder.orderStatus.setText("");
        holder.symbolCode.setText("");
        holder.symbolType.setText("");
        holder.symbolType.setBackgroundColor(Color.TRANSPARENT);
        holder.openDateHistory.setText("");
        holder.openTimeHistory.setText("");
        if (symbolEntity != null) {
            //下单单位
            String orderNum = IXUnitUtil.displayStr(data.getInitVolume(), symbolEntity);
            // Both volumes are formatted in the symbol's unit and compared as strings. If, for
            // example, both format to the same text, status2 is chosen, and any difference in the
            // text chooses status3.
            String turnoverNum = IXUnitUtil.displayStr(data.getExecvolume(), symbolEntity);
            holder.orderStatus.setText(mContext.getString(R.string.order_detail_status1));
            if (turnoverNum.equals(orderNum)) {
                holder.orderStatus.setText(mContext.getString(R.string.order_detail_status2));
            } else {
                holder.orderStatus.setText(mContext.getString(R.string.order_detail_status3));
            }
        }
        if (symbolEntity != null) {
            String symbolSource = IXDBUtils.getSymbolSource(symbolEntity);
            holder.symbolCode.setText(symbolSource);
            // Without a category record the symbol code is still shown, but the market label keeps
            // the empty text and transparent background set above.
            IxItemSymbolCata.item_symbol_cata symbolCata = symbolCataMgr.querySymbolCataById(symbolEntity.getSymbolCataid());
            if (symbolCata != null) {
                int marketId = symbolCata.getMarketid();
                String marketStr = Constant.marketMarketName.get(marketId);
                // A market id missing from the map shows "--" and, since that is neither "US" nor
                // "HK", it gets the last colour.
                if (TextUtils.isEmpty(marketStr)) {
                    holder.symbolType.setText("--");
                } else {
                    holder.symbolType.setText(marketStr);
                }
                if ("US".equals(marketStr)) {
                    holder.symbolType.setBackgroundColor(mContext.getResources().getColor(R.color.c52ACFF));
                } else if ("HK".equals(marketStr)) {
                    holder.symbolType.setBackgroundColor(mContext.getResources().getColor(R.color.cE57D38));
                } else {
                    holder.symbolType.setBackgroundColor(mContext.getResources().getColor(R.color.cE55F45));
                }
            }
        }

        // Any direction string other than "SELL" is shown as a buy in red.
        initDirection(data.getDirection(), holder.historyBuyOrsale);

        // The request price is formatted to the trade's own digit count; order types 7 and 21 swap
        // it for the executed price.
        String priceWithDigits = IXNumberUtils.ixKeepPrecisionNoHalfUp(data.getRequestPrice(), data.getDigits());
        holder.openPriceHistory.setText(priceWithDigits);

        // Report types other than OPEN and CLOSE show the execution time and always end with
        // status4, which replaces the volume-based status. OPEN and CLOSE show the order request
        // time instead and keep that status.
        if (!(data.getReportType().equals("OPEN")) && !(data.getReportType().equals("CLOSE"))) {
            if (data.getExectime() != null && data.getExectime().getTime() > 0) {
                // Epoch milliseconds are divided by 1000 to give the seconds that the formatter
                // takes.
                String time = IXTimeUtil.string2GTM8zone(data.getExectime().getTime() / 1000);
                // The date is taken from characters 5 to 9 and the time from index 11 onward.
                // Strings of 18 characters or fewer leave both views empty.
                if (time.length() > 18) {
                    holder.openDateHistory.setText(time.substring(5, 10));
                    holder.openTimeHistory.setText(time.substring(11, time.length()));
                }
            }
            holder.orderStatus.setText(mContext.getString(R.string.order_detail_status4));
        } else {
            // The request time is shown only when the execution time is also present and the
            // request time is positive; otherwise the cleared date and time stay empty.
            if (data.getExectime() != null && data.getOrderRequestTime() != null && data.getOrderRequestTime().getTime() > 0) {
                String time = IXTimeUtil.string2GTM8zone(data.getOrderRequestTime().getTime() / 1000);
                if (time.length() > 18) {
                    holder.openDateHistory.setText(time.substring(5, 10));
                    holder.openTimeHistory.setText(time.substring(11, time.length()));
                }
            }
        }

        int orderType = data.getOrderType();

        // Runs after the report-type step, so these two order types show status2 whatever the
        // branch above chose. Without a symbol record the executed volume falls back to plain
        // rounding to zero decimals.
        if (orderType == 7 || orderType == 21) {
            holder.orderStatus.setText(mContext.getString(R.string.order_detail_status2));
            holder.buyOrSaleNumber.setText(symbolEntity == null ? IXNumberUtils.ixKeepPrecision(data.getExecvolume(), 0)
                    : IXUnitUtil.displayStr(data.getExecvolume(), symbolEntity));
            holder.openPriceHistory.setText(IXNumberUtils.ixKeepPrecisionNoHalfUp(data.getExecprice(), data.getDigits()));
        }
    }

    /**
     * Sets both the colour and the text, so a recycled view never keeps the previous trade's side.
     */
    private void initDirection(String direction, TextView historyBuyOrsale) {
        if (direction.equals("SELL")) {
            historyBuyOrsale.setTextColor(Constant.green);
            historyBuyOrsale.setText(mContext.getResources().getText(R.string.sell));
        } else {
            historyBuyOrsale.setTextColor(Constant.red);
            historyBuyOrsale.setText(mContext.getResources().getText(R.string.buy));
        }
    }

    @Override
    public void onClick(View v) {

        // The tag is the TradeUnit stored by getView, and a view without a tag yields null.
        IXTradeReport.TradeUnit data = (IXTradeReport.TradeUnit) (v.getTag());
        switch (v.getId()) {
            // The detail and quote cases do nothing when no trade is attached.
            case R.id.history_details_tv: {
                if (data != null) {
                    IXLinkUtils.linkToDealHistoryDetailActivity(mContext, data);
                }
            }
            break;
            case R.id.quote_price_btn: {
                if (data != null) {
                    long symbolID = data.getSymbolId();
                    IXLinkUtils.linkToSimbolDetailActivity(mContext, symbolID);
                }
            }
            break;
            case R.id.hold_item_rootview: {
                data.getDealIdInt();
                // toggle the button row of the clicked item
                if (mExpandDealId.equals(data.getDealId())) {
                    mExpandDealId = "";
                } else {
                    // Storing a new id drops the old one, so opening a row closes whichever row
                    // was open before.
                    mExpandDealId = data.getDealId();
                }
                // The whole list is rebound, which hides the bar of the row closed and shows the
                // bar of the row opened.
                notifyDataSetChanged();
            }
            break;
            default: {
            }
            break;
        }
    }


    /**
     * Caches the views of one inflated row, stored as that row's tag so that findViewById runs
     * only once per row.
     */
    class HistoryItemViewHolder {
        TextView symbolName;
        TextView symbolCode;
        TextView symbolType;
        TextView historyBuyOrsale;
        TextView buyOrSaleNumber;
        TextView openPriceHistory;
        TextView openTimeHistory;
        TextView openDateHistory;
        TextView orderStatus;

        LinearLayout historyItemRootview;

        LinearLayout btnLayout;
        TextView quotePriceBtn;
        TextView detailBtn;
        View viewDivider;
    }
}
