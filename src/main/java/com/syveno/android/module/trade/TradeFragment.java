package com.syveno.android.module.trade;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syveno.android.R;
import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolMgr;
import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.bean.tcp.struct.IXTagQuoteRsp;
import com.syveno.android.core.common.IXNotification;
import com.syveno.android.core.helper.IXAccountHelper;
import com.syveno.android.core.manage.IXQuoteCache;
import com.syveno.android.core.utils.IXLinkUtils;
import com.syveno.android.core.utils.IxBroadcastManager;
import com.syveno.android.module.trade.adapter.CommonAdapter;
import com.syveno.android.module.trade.adapter.IXSymbolModel;
import com.syveno.android.module.trade.adapter.ViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The trade tab: the symbols the current account's group trades, each with its latest price
 * (IXQuoteCache, redrawn on every price notice); a row opens the symbol's screen.
 */
public class TradeFragment extends Fragment {

    private final List<IXSymbolModel> symbols = new ArrayList<>();
    private CommonAdapter<IXSymbolModel> adapter;

    private final BroadcastReceiver priceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.notifyDataSetChanged();
        }
    };

    /** The title bar's text while this tab shows. */
    public String getTitleString() {
        return IXApplication.getIntance().getString(R.string.tab_trade);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ix_trade_fragment, container, false);
        ListView list = (ListView) view.findViewById(R.id.trade_symbol_lv);
        list.setEmptyView(view.findViewById(R.id.trade_empty_tv));
        adapter = new CommonAdapter<IXSymbolModel>(getActivity(), symbols, R.layout.ix_trade_symbol_item) {
            @Override
            public void convert(ViewHolder viewHolder, IXSymbolModel model, int i) {
                viewHolder.setText(R.id.symbol_name_tv, model.getName());
                viewHolder.setText(R.id.symbol_price_tv, price(model.getSymbol().getId(), model.getSymbol().getDigits()));
            }
        };
        adapter.setItemClickListener(new CommonAdapter.ItemClickListener<IXSymbolModel>() {
            @Override
            public void onItemClick(int position, ViewHolder viewHolder, IXSymbolModel model) {
                IXLinkUtils.linkToSimbolDetailActivity(getActivity(), model.getSymbol().getId());
            }
        });
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IxBroadcastManager.register(getActivity(), priceReceiver, new IntentFilter(IXNotification.NOTICE_POSITION_PRICE_UPDATE));
        refresh();
    }

    @Override
    public void onDestroyView() {
        IxBroadcastManager.unregister(getActivity(), priceReceiver);
        super.onDestroyView();
    }

    /** Reads the list again for the current account's group. */
    public void refresh() {
        symbols.clear();
        symbols.addAll(new IXDBSymbolMgr(getActivity()).queryGroupSymbols(IXAccountHelper.getCurrentGroupid()));
        adapter.notifyDataSetChanged();
    }

    /** The symbol's latest price with its digits, or "--" before the first. */
    static String price(long symbolId, int digits) {
        IXTagQuoteRsp quote = IXQuoteCache.getInstance().get(symbolId);
        return quote == null ? IXApplication.getIntance().getString(R.string.no_price)
                : BigDecimal.valueOf(quote.getnPrice(), digits).toPlainString();
    }
}
