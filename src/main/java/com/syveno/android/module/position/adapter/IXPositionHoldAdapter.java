/*
 * Turns the shared list of symbol groups into a flat list of typed rows and binds each row to its
 * layout. getItemCount rebuilds that row list from the groups every time RecyclerView asks for the
 * count, so getItemViewType and onBindViewHolder index the rows built by the latest call, and row
 * positions shift whenever a group opens or closes. The two refreshHeader methods store the header
 * figures and redraw row 0, while each position's profit is worked out on every bind from
 * IXQuoteCache. Expansion is held twice, on each group bean and in a set of symbol ids that
 * outlives the beans.
 */
package com.syveno.android.module.position.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syveno.android.R;
import com.syveno.android.core.bean.tcp.struct.IXTagQuoteRsp;
import com.syveno.android.core.manage.IXQuoteCache;
import com.syveno.android.core.net.ixtcp.IXTCPTradeRequest;

import ix.IxItemPosition;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The positions list: a header with the account's money figures, then per symbol a group row and,
 * while the group is expanded, a row per position (direction, volume, open and current price,
 * floating profit in the symbol's profit currency at the price in IXQuoteCache, and a Close of its
 * whole volume); an empty view when there is no group. The groups' expansion is kept by symbol
 * across refreshes.
 */
public class IXPositionHoldAdapter extends RecyclerView.Adapter<IXPositionHoldAdapter.Holder> {

    /**
     * The four row types double as indexes into the layout array in onCreateViewHolder, so their
     * values must stay 0 to 3 in that array's order.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_POSITION = 2;
    private static final int TYPE_EMPTY = 3;

    private final Context mContext;
    /**
     * Held as passed, not copied, so changes the caller makes to this list show once it notifies
     * and the next count rebuilds the rows.
     */
    private final ArrayList<IXPositionGroupBean> mGroups;
    /**
     * Symbol ids of the groups the user has opened; it outlives the group beans, so
     * expandPositionGroup can reapply it to fresh beans for the same symbols.
     */
    private final Set<Long> expandedSymbols = new HashSet<>();
    /**
     * The rows as shown, in order: the header first if any, each group followed by its positions
     * while expanded, then the empty row only when there are no groups.
     */
    private final List<Row> rows = new ArrayList<>();
    private boolean hasHeader;
    private boolean hasEmpty;

    /**
     * Header state, kept so that any rebind of the header, on scroll or notify, shows the last
     * values handed in.
     */
    private Double profitLoss = 0.0;
    private String[] gains = {"", "", "", ""};
    private double marginPercent;
    private String[] margin = {"", "", ""};
    private long marginCallLevel;
    private long stopOutLevel;

    /**
     * One displayed row; group is set for group and position rows, model only for position rows,
     * and both are null for the header and empty rows.
     */
    private static class Row {
        final int type;
        final IXPositionGroupBean group;
        final PositionModel model;

        Row(int type, IXPositionGroupBean group, PositionModel model) {
            this.type = type;
            this.group = group;
            this.model = model;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }

        /**
         * Looks the child up again on every call; nothing is cached in the holder.
         */
        TextView text(int id) {
            return (TextView) itemView.findViewById(id);
        }
    }

    public IXPositionHoldAdapter(Context context, ArrayList<IXPositionGroupBean> groups) {
        mContext = context;
        mGroups = groups;
    }

    /**
     * Only sets a flag that takes effect when RecyclerView next asks for the count, so call it
     * before attaching the adapter or notify afterwards.
     */
    public void addHeaderView() {
        hasHeader = true;
    }

    public void addSemptyView() {
        hasEmpty = true;
    }

    public int getGroupCount() {
        return mGroups.size();
    }

    /**
     * Marks both the set and the bean so the choice survives a refresh; it does not notify, so the
     * caller must redraw.
     */
    public void expandGroup(IXPositionGroupBean group) {
        expandedSymbols.add(group.getSymbolId());
        group.expanded = true;
    }

    /** Gives a group (a new one after a refresh) the expansion its symbol had. */
    public void expandPositionGroup(IXPositionGroupBean group) {
        // A symbol missing from the set leaves its new bean collapsed.
        group.expanded = expandedSymbols.contains(group.getSymbolId());
    }

    public void refreshHeaderGains(Double profitLoss, String profitInt, String profitDec, String worthInt, String worthDec) {
        this.profitLoss = profitLoss;
        // The profit's decimal part gets its point here, while the worth's decimal part is shown
        // exactly as passed.
        gains = new String[]{profitInt, "." + profitDec, worthInt, worthDec};
        notifyHeader();
    }

    /**
     * marginPercent: net worth / margin x 100 (0 without margin); at or below the group's margin
     * call level it shows as a warning, at or below its stop-out level as a loss.
     */
    public void refreshHeaderMargin(double marginPercent, String freeInt, String freeDec, long marginCallLevel, long stopOutLevel, String marginText) {
        this.marginPercent = marginPercent;
        // As with the profit, the free margin's decimal part gets its point here; marginText is
        // shown unchanged.
        margin = new String[]{freeInt, "." + freeDec, marginText};
        this.marginCallLevel = marginCallLevel;
        this.stopOutLevel = stopOutLevel;
        notifyHeader();
    }

    /** Redraws the rows of these positions (one symbol's) that are on screen, and their group. */
    public void updateSingleRow(LinearLayoutManager llm, ArrayList positions) {
        // When nothing is laid out both ends are -1 and the loop below does not run; the max and
        // size checks keep i inside rows.
        int first = llm.findFirstVisibleItemPosition();
        int last = llm.findLastVisibleItemPosition();
        for (Object position : positions) {
            long positionId = ((PositionModel) position).positionId;
            // Each position is matched by id against every visible row; rows off screen need no
            // notify because they are rebound when they scroll in.
            for (int i = Math.max(first, 0); i <= last && i < rows.size(); i++) {
                if (rows.get(i).model != null && rows.get(i).model.positionId == positionId) {
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * The header is adapter position 0 whenever it exists, since getItemCount adds it first.
     */
    private void notifyHeader() {
        if (hasHeader) {
            notifyItemChanged(0);
        }
    }

    @Override
    public int getItemCount() {
        // Rebuilt from scratch on every count so it mirrors mGroups and the expanded flags; e.g. a
        // header plus two groups, the first expanded with 3 positions, gives 1 + 1 + 3 + 1 = 6
        // rows.
        rows.clear();
        if (hasHeader) {
            rows.add(new Row(TYPE_HEADER, null, null));
        }
        for (IXPositionGroupBean group : mGroups) {
            rows.add(new Row(TYPE_GROUP, group, null));
            if (group.expanded) {
                for (PositionModel model : group.positions) {
                    rows.add(new Row(TYPE_POSITION, group, model));
                }
            }
        }
        // The empty row appears only when there are no groups at all; groups that are all
        // collapsed still show their group rows.
        if (mGroups.isEmpty() && hasEmpty) {
            rows.add(new Row(TYPE_EMPTY, null, null));
        }
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).type;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Indexed by viewType, so this array's order must match the TYPE_ constants.
        int[] layouts = {R.layout.ix_hold_header, R.layout.ix_hold_group_item, R.layout.ix_hold_item, R.layout.ix_hold_empty};
        return new Holder(LayoutInflater.from(mContext).inflate(layouts[viewType], parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final so the click listener below keeps this row's group even after rows is rebuilt.
        final Row row = rows.get(position);
        if (row.type == TYPE_HEADER) {
            bindHeader(holder);
        } else if (row.type == TYPE_GROUP) {
            holder.text(R.id.hold_group_name_tv).setText(row.group.name);
            holder.text(R.id.hold_group_count_tv).setText(mContext.getString(R.string.hold_count, row.group.positions.size()));
            // The listener is replaced on each bind; a toggle updates both the set and the bean,
            // and the full notify makes the next count rebuild rows with the positions added or
            // removed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (row.group.expanded) {
                        expandedSymbols.remove(row.group.getSymbolId());
                        row.group.expanded = false;
                    } else {
                        expandGroup(row.group);
                    }
                    notifyDataSetChanged();
                }
            });
        } else if (row.type == TYPE_POSITION) {
            bindPosition(holder, row);
        }
    }

    private void bindHeader(Holder holder) {
        // The profit digits are green, red or main text by the sign of profitLoss; the worth keeps
        // its layout colour.
        int profitColor = color(profitLoss);
        holder.text(R.id.hold_profit_int_tv).setText(gains[0]);
        holder.text(R.id.hold_profit_int_tv).setTextColor(profitColor);
        holder.text(R.id.hold_profit_dec_tv).setText(gains[1]);
        holder.text(R.id.hold_profit_dec_tv).setTextColor(profitColor);
        holder.text(R.id.hold_worth_int_tv).setText(gains[2]);
        holder.text(R.id.hold_worth_dec_tv).setText(gains[3]);
        holder.text(R.id.hold_free_int_tv).setText(margin[0]);
        holder.text(R.id.hold_free_dec_tv).setText(margin[1]);
        holder.text(R.id.hold_margin_tv).setText(margin[2]);
        TextView level = holder.text(R.id.hold_margin_level_tv);
        // Zero means there is no margin and is shown as the no-price text rather than 0.00%.
        if (marginPercent == 0) {
            level.setText(R.string.no_price);
            level.setTextColor(mContext.getColor(R.color.ix_text_main));
        } else {
            level.setText(String.format(Locale.US, "%.2f%%", marginPercent));
            // The stop-out level is tested first, so a value at or below both levels is red; e.g.
            // with a call level of 100 and a stop-out of 50, 120 is main text, 80 is the warning
            // colour and 50 is red.
            level.setTextColor(mContext.getColor(marginPercent <= stopOutLevel ? R.color.ix_red
                    : marginPercent <= marginCallLevel ? R.color.ix_warning : R.color.ix_text_main));
        }
    }

    private void bindPosition(Holder holder, Row row) {
        final IxItemPosition.item_position position = row.model.position;
        int digits = row.group.symbol.getDigits();
        // Strips trailing zeros without exponent form, so a volume of 2.50 shows as 2.5 and 100
        // shows as 100.
        String volume = BigDecimal.valueOf(position.getVolume()).stripTrailingZeros().toPlainString();
        holder.text(R.id.hold_direction_tv).setText(mContext.getString(position.getDirection() == 1 ? R.string.hold_buy : R.string.hold_sell) + " " + volume);
        String prices = mContext.getString(R.string.hold_open_price, price(position.getOpenPrice(), digits));
        IXTagQuoteRsp quote = IXQuoteCache.getInstance().get(position.getSymbolid());
        TextView profitTv = holder.text(R.id.hold_profit_tv);
        // The cached price is an unscaled integer read with the symbol's digits, e.g. 110500 at 5
        // digits is 1.10500; with no quote it stays 0.
        final double now = quote == null ? 0 : BigDecimal.valueOf(quote.getnPrice(), digits).doubleValue();
        if (quote == null) {
            profitTv.setText(R.string.no_price);
            profitTv.setTextColor(mContext.getColor(R.color.ix_text_main));
        } else {
            prices += "  " + mContext.getString(R.string.hold_now_price, price(now, digits));
            // Direction 1 counts as buy and any other value as sell; e.g. a buy of 2 opened at
            // 1.1000 with now at 1.1050 gives 0.005 x 2 = 0.01, and the same sell gives -0.01.
            double profit = (now - position.getOpenPrice()) * position.getVolume() * (position.getDirection() == 1 ? 1 : -1);
            profitTv.setText(String.format(Locale.US, "%.2f %s", profit, row.group.symbol.getProfitCurrency()));
            profitTv.setTextColor(color(profit));
        }
        holder.text(R.id.hold_price_tv).setText(prices);
        // a close at the price the row shows; its fill or failure comes back as the order and position notices
        holder.text(R.id.hold_close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position's full volume, so this row offers no partial close.
                IXTCPTradeRequest.getInstance().closePosition(position, position.getVolume(), now, null);
            }
        });
    }

    /**
     * Rounds HALF_UP to the symbol's digits without exponent form, e.g. 1.23456 at 4 digits gives
     * 1.2346.
     */
    private static String price(double price, int digits) {
        return BigDecimal.valueOf(price).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * A value of exactly zero keeps the main text colour.
     */
    private int color(double value) {
        return mContext.getColor(value > 0 ? R.color.ix_green : value < 0 ? R.color.ix_red : R.color.ix_text_main);
    }
}
