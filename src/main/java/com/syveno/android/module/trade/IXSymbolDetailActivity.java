/*
 * Shows one symbol, looked up in the local database by the id in the intent extra, and keeps its
 * price text current. initData loads the symbol, fills the title and code, draws the price once,
 * then registers for price notices and subscribes to the symbol's quotes. Each notice re-reads the
 * cached price through TradeFragment.price. onDestroy undoes the registration only when the symbol
 * was found, matching initData's early return.
 */
package com.syveno.android.module.trade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.syveno.android.R;
import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolMgr;
import com.syveno.android.core.api.net.IXQuote;
import com.syveno.android.core.base.IXSimpleBaseActivity;
import com.syveno.android.core.common.IXNotification;
import com.syveno.android.core.manage.IXPositionManager;
import com.syveno.android.core.utils.IXDBUtils;
import com.syveno.android.core.utils.IXToastUtils;
import com.syveno.android.core.utils.IxBroadcastManager;

import ix.IxItemSymbol;

import java.util.Collections;

/**
 * One symbol (extra EXTRA_SYMBOL_ID): its name in the title, its code and its latest price
 * (subscribed), redrawn on every price notice. An unknown symbol shows the data-error toast and
 * closes the screen.
 */
public class IXSymbolDetailActivity extends IXSimpleBaseActivity {

    /**
     * Read as a long; when the extra is missing the lookup uses id 0, and the screen closes only
     * if querySymbolById returns null for it.
     */
    public static final String EXTRA_SYMBOL_ID = "symbolId";

    private IxItemSymbol.item_symbol symbol;

    /**
     * Any price notice, for any symbol, redraws this screen's single price.
     */
    private final BroadcastReceiver priceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showPrice();
        }
    };

    @Override
    public int getResourseID() {
        return R.layout.ix_symbol_detail;
    }

    @Override
    public void initData() {
        super.initData();
        // initData returns right after finish, so nothing below runs, and nothing is registered,
        // for an unknown symbol.
        symbol = new IXDBSymbolMgr(this).querySymbolById(getIntent().getLongExtra(EXTRA_SYMBOL_ID, 0));
        if (symbol == null) {
            IXToastUtils.showDataError();
            finish();
            return;
        }
        initTitleBar(IXDBUtils.getLanguageGuoJiHua(symbol.getName()));
        ((TextView) findViewById(R.id.symbol_code_tv)).setText(IXDBUtils.getSymbolSource(symbol));
        showPrice();
        IxBroadcastManager.register(this, priceReceiver, new IntentFilter(IXNotification.NOTICE_POSITION_PRICE_UPDATE));
        // The price is drawn before this subscription, so it shows the no-price text until a quote
        // for the symbol is cached.
        IXQuote.subscribe("IXSymbolDetailActivity", IXPositionManager.getStkIDs(Collections.singletonList(symbol.getId())), null);
    }

    private void showPrice() {
        ((TextView) findViewById(R.id.symbol_price_tv)).setText(TradeFragment.price(symbol.getId(), symbol.getDigits()));
    }

    @Override
    protected void onDestroy() {
        // Skipped when the symbol was not found, because the receiver was never registered in that
        // case.
        if (symbol != null) {
            IxBroadcastManager.unregister(this, priceReceiver);
        }
        super.onDestroy();
    }
}
