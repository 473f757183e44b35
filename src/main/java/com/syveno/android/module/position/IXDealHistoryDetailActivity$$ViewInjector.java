/*
 * Binds the detail screen's views. inject looks up each required view by resource id in source and
 * stores it in the matching field of the activity, then routes the finish button's clicks to
 * selectTab. reset sets those fields back to null so the activity drops its view references. Both
 * methods are static and keep no state of their own, so the target's fields are the only shared
 * data, and inject must run before any code reads them.
 */
package com.syveno.android.module.position;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syveno.android.R;

public class IXDealHistoryDetailActivity$$ViewInjector
{
	/**
	 * Each findRequiredView call fails when the id is missing from source, so one absent view
	 * stops binding. The quoted string names the field or method for that error message.
	 */
	public static void inject(ButterKnife.Finder finder, final IXDealHistoryDetailActivity target, Object source)
	{
		target.tradeStatusTv = ((TextView) finder.findRequiredView(source, R.id.order_status_iv, "field 'tradeStatusTv'"));
		target.tradeCancelStatusTv = ((TextView) finder.findRequiredView(source, R.id.order_cancel_reason, "field 'tradeCancelStatusTv'"));
		target.mOpenTimeNumberTv = ((TextView) finder.findRequiredView(source, R.id.order_open_time, "field 'mOpenTimeNumberTv'"));
		target.mCloseTimeNumberTv = ((TextView) finder.findRequiredView(source, R.id.order_close_time, "field 'mCloseTimeNumberTv'"));
		target.symbol = ((TextView) finder.findRequiredView(source, R.id.order_symbol_name, "field 'symbol'"));
		target.symbolCode = ((TextView) finder.findRequiredView(source, R.id.name_code_tv, "field 'symbolCode'"));
		target.symbolType = ((TextView) finder.findRequiredView(source, R.id.symbol_type_tv, "field 'symbolType'"));
		target.accountTypeTv = ((TextView) finder.findRequiredView(source, R.id.account_type, "field 'accountTypeTv'"));
		target.mBuyOrSaleTv = ((TextView) finder.findRequiredView(source, R.id.buy_or_sale_tv, "field 'mBuyOrSaleTv'"));
		target.mOrderTypeTv = ((TextView) finder.findRequiredView(source, R.id.order_type, "field 'mOrderTypeTv'"));
		target.mOrderDueTimeTv = ((TextView) finder.findRequiredView(source, R.id.order_due_time, "field 'mOrderDueTimeTv'"));
		// This is kept as a plain View with no cast, because the activity only toggles its
		// visibility.
		target.mOrderDueTimeLayout = finder.findRequiredView(source, R.id.order_due_time_layout, "field 'mOrderDueTimeLayout'");
		target.mOpenPriceTv = ((TextView) finder.findRequiredView(source, R.id.order_price_title, "field 'mOpenPriceTv'"));
		target.mOpenPriceNumberTv = ((TextView) finder.findRequiredView(source, R.id.order_price, "field 'mOpenPriceNumberTv'"));
		target.mOpenAmountTv = ((TextView) finder.findRequiredView(source, R.id.order_lots, "field 'mOpenAmountTv'"));
		target.mClosePriceNumberTv = ((TextView) finder.findRequiredView(source, R.id.transaction_price, "field 'mClosePriceNumberTv'"));
		target.mDealAmountTv = ((TextView) finder.findRequiredView(source, R.id.transaction_lots, "field 'mDealAmountTv'"));
		target.mCommissionTv = ((TextView) finder.findRequiredView(source, R.id.order_commission, "field 'mCommissionTv'"));
		target.mAccountUnitTv = ((TextView) finder.findRequiredView(source, R.id.account_unit, "field 'mAccountUnitTv'"));
        // The button itself is stored in no field. Only its listener links back to target, which
        // is declared final so the anonymous class can capture it.
        View view = finder.findRequiredView(source, R.id.finish_bnt, "method 'selectTab'");
        view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.selectTab(p0);
			}
		});
	}

	/**
	 * Clears the fields inject set, in the same order. The click listener on the finish button is
	 * left in place.
	 */
	public static void reset(IXDealHistoryDetailActivity target)
	{
		target.tradeStatusTv = null;
		target.tradeCancelStatusTv = null;
		target.mOpenTimeNumberTv = null;
		target.mCloseTimeNumberTv = null;
		target.symbol = null;
		target.symbolCode = null;
		target.symbolType = null;
		target.accountTypeTv = null;
		target.mBuyOrSaleTv = null;
		target.mOrderTypeTv = null;
		target.mOrderDueTimeTv = null;
		target.mOrderDueTimeLayout = null;
		target.mOpenPriceTv = null;
		target.mOpenPriceNumberTv = null;
		target.mOpenAmountTv = null;
		target.mClosePriceNumberTv = null;
		target.mDealAmountTv = null;
		target.mCommissionTv = null;
		target.mAccountUnitTv = null;
	}
}
