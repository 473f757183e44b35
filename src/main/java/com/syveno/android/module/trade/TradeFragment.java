/*
 * Lists the symbols of the current account's group with their cached prices and lets the user open
 * a symbol or send an order from its row. onCreateView builds the adapter over the shared symbols
 * list; onViewCreated then registers for price notices and calls refresh, which reloads the list
 * from the database and subscribes to its quotes. Each price notice redraws the whole list from
 * IXQuoteCache. An order goes out through IXTCPTradeRequest, and its success callback moves to the
 * main thread, parses the server's reply and starts IXOrderCommitActivity for a result.
 * onActivityResult switches the host's tab according to that result.
 */
package com.syveno.android.module.trade;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syveno.android.R;
import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolMgr;
import com.syveno.android.core.api.net.IXQuote;
import com.syveno.android.core.api.util.IXNumberUtils;
import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.bean.tcp.struct.IXTagQuoteRsp;
import com.syveno.android.core.common.IXNotification;
import com.syveno.android.core.helper.IXAccountHelper;
import com.syveno.android.core.manage.IXPositionManager;
import com.syveno.android.core.manage.IXQuoteCache;
import com.syveno.android.core.net.common.IXResponseParam;
import com.syveno.android.core.net.common.callback.IXTCPCallBack;
import com.syveno.android.core.net.ixtcp.IXTCPTradeRequest;
import com.syveno.android.core.utils.IXLinkUtils;
import com.syveno.android.core.utils.IXToastUtils;
import com.syveno.android.core.utils.IxBroadcastManager;
import com.syveno.android.core.utils.SharedPreferencesUtils;
import com.syveno.android.module.index.StockMainActivity;
import com.syveno.android.module.order.IXOrderCollection;
import com.syveno.android.module.order.IXOrderCommitActivity;
import com.syveno.android.module.trade.adapter.CommonAdapter;
import com.syveno.android.module.trade.adapter.IXSymbolModel;
import com.syveno.android.module.trade.adapter.ViewHolder;

import ix.IxItemOrder;
import ix.IxItemSymbol;
import ix.IxProtoOrder;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The trade tab: the symbols the current account's group trades, each with its latest price
 * (subscribed, IXQuoteCache, redrawn on every price notice); a row opens the symbol's screen, its
 * buy and sell place a market order of the volume typed in the row (IXOrderCommitActivity shows
 * its result).
 */
public class TradeFragment extends Fragment {

    /**
     * The request code onActivityResult matches to recognise the answer from the order result
     * screen.
     */
    static final int REQUEST_ORDER = 1001;

    /**
     * Shared with the adapter, so refresh changes it in place and then notifies rather than
     * replacing it.
     */
    private final List<IXSymbolModel> symbols = new ArrayList<>();
    /**
     * A main-thread handler; the order reply is posted to it before it touches views or starts an
     * activity.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CommonAdapter<IXSymbolModel> adapter;

    private final BroadcastReceiver priceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // adapter already exists here, because the receiver is registered in onViewCreated,
            // which runs after onCreateView.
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
        // convert reattaches the buy and sell listeners on every bind, so a recycled row always
        // acts on the symbol it now shows.
        adapter = new CommonAdapter<IXSymbolModel>(getActivity(), symbols, R.layout.ix_trade_symbol_item) {
            @Override
            public void convert(ViewHolder viewHolder, IXSymbolModel model, int position) {
                viewHolder.setText(R.id.symbol_name_tv, model.getName());
                viewHolder.setText(R.id.symbol_price_tv, price(model.getSymbol().getId(), model.getSymbol().getDigits()));
                final IxItemSymbol.item_symbol symbol = model.getSymbol();
                // The volume field is read when a button is clicked, not when the row is bound.
                final TextView volume = viewHolder.getView(R.id.symbol_volume_et);
                viewHolder.getView(R.id.symbol_buy_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Direction 1 is buy and 2 is sell, as placeOrder takes them.
                        placeOrder(symbol, 1, volume.getText().toString());
                    }
                });
                viewHolder.getView(R.id.symbol_sell_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        placeOrder(symbol, 2, volume.getText().toString());
                    }
                });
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
        // Paired with the unregister in onDestroyView, so the receiver lives exactly as long as
        // the view.
        IxBroadcastManager.register(getActivity(), priceReceiver, new IntentFilter(IXNotification.NOTICE_POSITION_PRICE_UPDATE));
        refresh();
    }

    @Override
    public void onDestroyView() {
        IxBroadcastManager.unregister(getActivity(), priceReceiver);
        super.onDestroyView();
    }

    /** Reads the list again for the current account's group and subscribes its prices. */
    public void refresh() {
        // Uses adapter, so refresh works only after onCreateView has run.
        symbols.clear();
        symbols.addAll(new IXDBSymbolMgr(getActivity()).queryGroupSymbols(IXAccountHelper.getCurrentGroupid()));
        adapter.notifyDataSetChanged();
        List<Long> symbolIds = new ArrayList<>();
        for (IXSymbolModel model : symbols) {
            symbolIds.add(model.getSymbol().getId());
        }
        // Subscribes, under this fragment's tag, the ids IXPositionManager.getStkIDs derives from
        // the symbol ids.
        IXQuote.subscribe("TradeFragment", IXPositionManager.getStkIDs(symbolIds), null);
    }

    /**
     * Sends a market order of the volume (direction 1 buy, 2 sell) at the latest price; once the
     * server has taken it (or refused it), its result screen follows it.
     */
    private void placeOrder(final IxItemSymbol.item_symbol symbol, int direction, String volumeText) {
        // An empty field stops here with a toast; any other text must parse as a double.
        if (TextUtils.isEmpty(volumeText)) {
            IXToastUtils.showShort(R.string.order_volume_empty);
            return;
        }
        double volume = Double.parseDouble(volumeText);
        IXTagQuoteRsp quote = IXQuoteCache.getInstance().get(symbol.getId());
        // With no cached quote, a price of 0 goes into both the margin figure and the order
        // request.
        double price = quote == null ? 0 : BigDecimal.valueOf(quote.getnPrice(), symbol.getDigits()).doubleValue();
        // Margin and commission are worked out before sending, from the requested volume and
        // price, and are handed to the result screen as they are.
        final IXOrderCollection collection = new IXOrderCollection();
        collection.calculateSymbolMargin(volume, symbol.getId(), price);
        final String margin = IXNumberUtils.formateCurrency(IXNumberUtils.ixKeepPrecisionMoney(collection.ixOrderValue.totalMarginValue, 2));
        long groupId = IXAccountHelper.getCurrentGroupid();
        // The commission type is looked up for this group and symbol, and the result is kept to 2
        // decimals.
        final String commission = IXNumberUtils.ixKeepPrecision(IXAccountHelper.calculateCommission(symbol.getId(),
                IXAccountHelper.getCommissionType(groupId, symbol.getId()), groupId, symbol.getSymbolCataid(), volume, symbol), 2);
        // An order of type 1 with the chosen direction, volume and price, for the account id
        // stored in preferences.
        IxItemOrder.item_order order = IxItemOrder.item_order.newBuilder().setAccountid(SharedPreferencesUtils.getInstance().getAccountId())
                .setSymbolid(symbol.getId()).setType(1).setDirection(direction).setRequestVolume(volume).setRequestPrice(price).build();
        IXTCPTradeRequest.getInstance().addOrder(order, new IXTCPCallBack() {
            @Override
            public void onSuccess(final IXResponseParam response) {
                // Handled on the main thread because the reply leads to a toast or an activity
                // start.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        IxProtoOrder.proto_order_add reply;
                        try {
                            // A body that does not parse shows the data-error toast and opens no
                            // screen.
                            reply = IxProtoOrder.proto_order_add.parseFrom(response.getBody());
                        } catch (IOException e) {
                            IXToastUtils.showDataError();
                            return;
                        }
                        // The fragment may have been detached while the request was out; in that
                        // case the reply is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        // the server's order: its id is what the order notices are matched by
                        Intent intent = new Intent(getActivity(), IXOrderCommitActivity.class);
                        intent.putExtra(IXOrderCommitActivity.EXTRA_ORDER, reply.getOrder());
                        intent.putExtra(IXOrderCommitActivity.EXTRA_SYMBOL, symbol);
                        intent.putExtra(IXOrderCommitActivity.EXTRA_MARGIN, margin);
                        intent.putExtra(IXOrderCommitActivity.EXTRA_COMMISSION, commission);
                        intent.putExtra(IXOrderCommitActivity.EXTRA_ORDER_COLLECTION, collection);
                        // Started for a result so that onActivityResult can act on the user's
                        // choice on that screen.
                        startActivityForResult(intent, REQUEST_ORDER);
                    }
                });
            }

            @Override
            public void onFailure(IXResponseParam response) {
                // Every failure shows the same place-order toast; the response is not read.
                IXToastUtils.showShort(R.string.place_order);
            }
        });
    }

    /** The result screen's way out: done leaves for the home tab, positions for the positions tab. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches cast the host to StockMainActivity; RESULT_FINISH_ORDER_PAGE selects tab
        // 0, the next code up selects tab 2, and any other result leaves the tab alone.
        if (requestCode == REQUEST_ORDER && resultCode == IXOrderCommitActivity.RESULT_FINISH_ORDER_PAGE) {
            ((StockMainActivity) getActivity()).mMainFragment.setTabSelection(0, 0);
        } else if (requestCode == REQUEST_ORDER && resultCode == IXOrderCommitActivity.RESULT_FINISH_ORDER_PAGE + 1) {
            ((StockMainActivity) getActivity()).mMainFragment.setTabSelection(2, 0);
        }
    }

    /** The symbol's latest price with its digits, or "--" before the first. */
    static String price(long symbolId, int digits) {
        // Also used by the symbol screen; e.g. a cached price of 110500 with 5 digits gives
        // "1.10500", since the scale and its trailing zeros are kept.
        IXTagQuoteRsp quote = IXQuoteCache.getInstance().get(symbolId);
        return quote == null ? IXApplication.getIntance().getString(R.string.no_price)
                : BigDecimal.valueOf(quote.getnPrice(), digits).toPlainString();
    }
}
