/*
 * Shows the details of one historical trade report or order item. initData reads either kind from
 * the intent extras, loads the matching symbol and its category from the local database, and
 * finishes with a data-error toast when any of these is missing. It then fills the shared header
 * views (symbol name, code, market, account type) and hands off to initDealView or initOrderView.
 * Those two fill direction, volumes, prices, status, times, commission and order-type rows, each
 * in its own way. symbolid, mItemSymbol and mItemSymbolCata are loaded in initData and read by
 * every later init method, so those methods depend on the lookups having succeeded.
 */
package com.syveno.android.module.position;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.syveno.android.R;
import com.syveno.android.core.api.db.ixdbimpl.IXDBAccountGroupMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBAccountMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBLanguageMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolCataMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolLabelMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolMgr;
import com.syveno.android.core.api.net.IXQuote;
import com.syveno.android.core.api.util.DoubleConverter;
import com.syveno.android.core.api.util.IXNumberUtils;
import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.base.IXBaseActivity;
import com.syveno.android.core.bean.IXTradeReport;
import com.syveno.android.core.bean.tcp.struct.IXStkID;
import com.syveno.android.core.common.Constant;
import com.syveno.android.core.common.IXLog;
import com.syveno.android.core.helper.IXSymbolHelper;
import com.syveno.android.core.utils.IXDBUtils;
import com.syveno.android.core.utils.IXTimeUtil;
import com.syveno.android.core.utils.IXToastUtils;
import com.syveno.android.core.utils.IXUnitUtil;
import com.syveno.android.core.utils.SharedPreferencesUtils;

import ix.IxItemAccount;
import ix.IxItemAccountGroup;
import ix.IxItemOrder;
import ix.IxItemSymbol;
import ix.IxItemSymbolCata;
import ix.IxItemSymbolLabel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IXDealHistoryDetailActivity extends IXBaseActivity {

    @NonNull
    @InjectView(R.id.order_status_iv)
    TextView tradeStatusTv;//单子的状态
    @NonNull
    @InjectView(R.id.order_cancel_reason)
    TextView tradeCancelStatusTv;//撤单原因
    @NonNull
    @InjectView(R.id.order_open_time)
    TextView mOpenTimeNumberTv;
    @NonNull
    @InjectView(R.id.order_close_time)
    TextView mCloseTimeNumberTv;
    @NonNull
    //品种名称
    @InjectView(R.id.order_symbol_name)
    TextView symbol;
    @NonNull
    //代码
    @InjectView(R.id.name_code_tv)
    TextView symbolCode;
    @NonNull
    //品种类型（交易所）
    @InjectView(R.id.symbol_type_tv)
    TextView symbolType;
    @NonNull
    //账户类型：真实/模拟
    @InjectView(R.id.account_type)
    TextView accountTypeTv;
    @NonNull
    @InjectView(R.id.buy_or_sale_tv)
    TextView mBuyOrSaleTv;
    @NonNull
    @InjectView(R.id.order_type)
    TextView mOrderTypeTv;
    @NonNull
    @InjectView(R.id.order_due_time)
    TextView mOrderDueTimeTv;
    @NonNull
    @InjectView(R.id.order_due_time_layout)
    View mOrderDueTimeLayout;
    /**
     * Title label of the price row. The order-type switches rewrite it, while mOpenPriceNumberTv
     * holds the value.
     */
    @NonNull
    @InjectView(R.id.order_price_title)
    TextView mOpenPriceTv;
    @NonNull
    @InjectView(R.id.order_price)
    TextView mOpenPriceNumberTv;
    @NonNull
    @InjectView(R.id.order_lots)
    TextView mOpenAmountTv;

    @NonNull
    @InjectView(R.id.transaction_price)
    TextView mClosePriceNumberTv;
    @NonNull
    @InjectView(R.id.transaction_lots)
    TextView mDealAmountTv;
    @NonNull
    @InjectView(R.id.order_commission)
    TextView mCommissionTv;

    @NonNull
    @InjectView(R.id.account_unit)
    TextView mAccountUnitTv;
    /**
     * Order-item source, set only when the intent carried ITEMORDER. When both extras are present,
     * mItemDeal takes priority and this is not used for display.
     */
    @Nullable
    private IxItemOrder.item_order mItemOrder;
    @Nullable
    private IxItemSymbol.item_symbol mItemSymbol;
    @Nullable
    private IxItemSymbolCata.item_symbol_cata mItemSymbolCata;
    /**
     * Intent extra keys that initData reads. A caller must store an IXTradeReport.TradeUnit under
     * ITEMDEAL or an IxItemOrder.item_order under ITEMORDER, because initData casts each extra to
     * that type.
     */
    @NonNull
    public static String ITEMDEAL = "itemDeal";
    @NonNull
    public static String ITEMORDER = "itemOrder";
    /**
     * Taken from whichever source wins in initData, then used for the symbol lookup, the label
     * lookup and the quote key.
     */
    private long symbolid;   //品种的唯一ID
    @Nullable
    private IXDBSymbolMgr mIXDBSymbolMgr;
    /**
     * Trade-report source, set from ITEMDEAL. It takes priority over mItemOrder.
     */
    @Nullable
    private IXTradeReport.TradeUnit mItemDeal;
    @Nullable
    private IXDBSymbolCataMgr mIXDBSymbolCataMgr;
    @Nullable
    private IXDBSymbolLabelMgr mIXDBSymbolLabelMgr;
    @Nullable
    private IXDBLanguageMgr mIXDBLanguageMgr;

    /**
     * Order matters here, since each lookup feeds the next: source, then symbolid, then symbol,
     * then category. Each failure finishes the activity and returns before any view is filled, so
     * the init methods below can assume mItemSymbol and mItemSymbolCata are non-null.
     */
    @Override
    public void initData() {
        super.initData();
        //1.获取传递数据
        Bundle extras = getIntent().getExtras();
        // With no extras at all, both sources stay null and the check below ends the screen.
        if (extras != null) {
            Serializable itemDeal = extras.getSerializable(ITEMDEAL);
            if (itemDeal != null) {
                mItemDeal = (IXTradeReport.TradeUnit) itemDeal;
            }
            Serializable itemOrder = extras.getSerializable(ITEMORDER);
            if (itemOrder != null) {
                mItemOrder = (IxItemOrder.item_order) itemOrder;
            }
        }
        // Neither source was given, so there is nothing to show.
        if (mItemDeal == null && mItemOrder == null) {
            IXToastUtils.showDataError();
            finish();
            return;
        }
        // A trade report wins; the order's symbol id is used only when no trade report came in.
        if (mItemDeal != null) {
            symbolid = mItemDeal.getSymbolId();
        } else if (mItemOrder != null) {
            symbolid = mItemOrder.getSymbolid();
        }
        mIXDBSymbolMgr = new IXDBSymbolMgr(IXApplication.getIntance());
        mItemSymbol = mIXDBSymbolMgr.querySymbolById(symbolid);
        // The symbol is not in the local database, which also ends the screen.
        if (mItemSymbol == null) {
            IXToastUtils.showDataError();
            finish();
            return;
        }
        mIXDBSymbolCataMgr = new IXDBSymbolCataMgr(IXApplication.getIntance());
        // The category supplies marketid, which the quote key, the market name row and the
        // commission conversion all depend on.
        mItemSymbolCata = mIXDBSymbolCataMgr.querySymbolCataById(mItemSymbol.getSymbolCataid());
        if (mItemSymbolCata == null) {
            IXToastUtils.showDataError();
            finish();
            return;
        }
        //行情订阅的品种ID
        initSubcribeBytes();
        //初始化颜色
        initLabel();
        //品种名称与交易所
        initLanguage();
        // Writes the code and market rows. It does nothing if the symbol or category is null,
        // which cannot happen after the checks above.
        initMarkitName();

        //账户类型
        setAccountType();

        //设置交易类型数据值
        if (mItemDeal != null) {
            initDealView();
        } else if (mItemOrder != null) {
            initOrderView();
        }

    }

    /**
     * Fills the body from a trade report. The status starts as the default text, is refined by
     * averagePrice and then by report type, and types 7 and 21 can overwrite it again. Because
     * later steps rewrite views set earlier, the last write wins.
     */
    private void initDealView() {

        //0.判断买入卖出
        if (mItemDeal.getDirection().equals("SELL")) {
            initDirection(2);
        } else {
            initDirection(1);
        }
        //1.币种单位
        mAccountUnitTv.setText(mItemSymbol.getProfitCurrency());
        //2.设置报入数量
        String initVolume = IXNumberUtils.ixKeepPrecision(mItemDeal.getInitVolume(), 0);
        String execvolume = IXNumberUtils.ixKeepPrecision(mItemDeal.getExecvolume(), 0);
        mOpenAmountTv.setText(initVolume);
        //3.报入价格
        mOpenPriceNumberTv.setText(IXNumberUtils.ixKeepPrecision(mItemDeal.getRequestPrice(), mItemSymbol.getDigits()));
        IXLog.d("历史数据" + mItemDeal.getOrderType() + ", " + mItemDeal.getReportType() + ", " + mItemDeal.getOpenTradeTime()
                + ", " + mItemDeal.getOrderRequestTime() + ", " + mItemDeal.getExectime());
        //默认状态；有成交时按成交手数（execvolume）/报入手数（InitVolume）判断全部或部分成交
        tradeStatusTv.setText(getString(R.string.order_detail_status1));

        // An average price equal to zero (per DoubleConverter.isEqual at precision 2) means no
        // fill. The fill price and filled volume then show "--" and the status stays at the
        // default.
        double averagePrice = mItemDeal.getAveragePrice();
        if (DoubleConverter.isEqual(averagePrice, 0, 2)) {
            mClosePriceNumberTv.setText("--");
            mDealAmountTv.setText("--");
        } else {
            // The fill price always uses 3 decimals, unlike the request price above, which uses
            // the symbol's digits.
            String clossPrice = IXNumberUtils.ixKeepPrecision(averagePrice, 3);
            mClosePriceNumberTv.setText(clossPrice);
            mDealAmountTv.setText(execvolume);
            // For example, an initial volume of 10 and an executed volume of 4 give "10" and "4",
            // which differ, so the status shows as partial (status3).
            if (execvolume.equals(initVolume)) {
                tradeStatusTv.setText(getString(R.string.order_detail_status2));
            } else {
                tradeStatusTv.setText(getString(R.string.order_detail_status3));
            }
        }
        // OPEN and CLOSE reports show the request time as the open time and the exec time as the
        // close time. Every other report type swaps them: the exec time goes in the open row and
        // the request time in the cancel-time row.
        if (mItemDeal.getReportType().equals("OPEN") || mItemDeal.getReportType().equals("CLOSE")) {
            //报入时间（OrderRequestTime）
            if (mItemDeal.getOrderRequestTime() != null && mItemDeal.getOrderRequestTime().getTime() > 0) {
                // Times are divided by 1000, turning the Date's milliseconds into seconds before
                // formatting.
                String requestTime = IXTimeUtil.string2GTM8zone(mItemDeal.getOrderRequestTime().getTime() / 1000);
                mOpenTimeNumberTv.setText(getString(R.string.order_detail_open_time, requestTime));
            }
            //成交时间（exectime）
            if (mItemDeal.getExectime() != null && mItemDeal.getExectime().getTime() > 0) {
                String execTime = IXTimeUtil.string2GTM8zone(mItemDeal.getExectime().getTime() / 1000);
                mCloseTimeNumberTv.setText(getString(R.string.order_detail_close_time, execTime));
            } else {
                // With no exec time, the close-time row is hidden rather than left blank.
                mCloseTimeNumberTv.setVisibility(View.GONE);
            }
        } else {
            //其他状态（非 OPEN / CLOSE）：无成交和成交价格
            tradeStatusTv.setText(getString(R.string.order_detail_status4));
            // Statuses 10 and 11 show the same cancel reason. Any other status leaves the reason
            // view in its layout state.
            int status = mItemDeal.getOrderStatus();
            //撤单原因
            if (status == 5) {
                tradeCancelStatusTv.setText(getString(R.string.order_detail_cancel_reason, getString(R.string.order_detail_cancel1)));
                tradeCancelStatusTv.setVisibility(View.VISIBLE);
            } else if (status == 10) {
                tradeCancelStatusTv.setText(getString(R.string.order_detail_cancel_reason, getString(R.string.order_detail_cancel2)));
                tradeCancelStatusTv.setVisibility(View.VISIBLE);
            } else if (status == 11) {
                tradeCancelStatusTv.setText(getString(R.string.order_detail_cancel_reason, getString(R.string.order_detail_cancel2)));
                tradeCancelStatusTv.setVisibility(View.VISIBLE);
            }
            //报入时间（exectime）
            if (mItemDeal.getExectime() != null && mItemDeal.getExectime().getTime() > 0) {
                String requestTime = IXTimeUtil.string2GTM8zone(mItemDeal.getExectime().getTime() / 1000);
                mOpenTimeNumberTv.setText(getString(R.string.order_detail_open_time, requestTime));
            }
            //撤单时间（OrderRequestTime）
            if (mItemDeal.getOrderRequestTime() != null && mItemDeal.getOrderRequestTime().getTime() > 0) {
                String execTime = IXTimeUtil.string2GTM8zone(mItemDeal.getOrderRequestTime().getTime() / 1000);
                mCloseTimeNumberTv.setText(getString(R.string.order_detail_cancel_time, execTime));
            }

            // This also overwrites the fill price and volume that the averagePrice branch may have
            // set.
            mClosePriceNumberTv.setText("--");
            mDealAmountTv.setText("--");
        }
        //4.设置交易佣金
        if (mItemSymbolCata == null) {
            return;
        }
        double commission = mItemDeal.getCommission();
        int marketid = mItemSymbolCata.getMarketid();

        // SH and SZ markets multiply the commission by Constant.rateUSDCNY, and HK by
        // Constant.rateUSDHKD. Other markets, or a marketid with no entry (a null name), keep the
        // raw value.
        String markitName = Constant.marketMarketName.get(marketid);
        if ("SH".equals(markitName) || "SZ".equals(markitName)) {
            commission = commission * Constant.rateUSDCNY;
        } else if ("HK".equals(markitName)) {
            commission = commission * Constant.rateUSDHKD;
        }
        // formateCommission uses the symbol's digits. A null or empty result falls back to "0.00";
        // otherwise formateCurrency styles the text before display.
        String result = IXNumberUtils.formateCommission(commission, mItemSymbol.getDigits());
        if (result == null || result.equals("")) {
            mCommissionTv.setText("0.00");
        } else {
            result = IXNumberUtils.formateCurrency(result);
            mCommissionTv.setText(result);
        }

        // Types 0, 8, 9 and 11, and any type not listed, leave the order-type row, price title and
        // due-time row as the layout has them.
        switch (mItemDeal.getOrderType()) {
            case 0:
            case 8:
            case 9:
                break;
            case 1: //市价单
                //5.1 订单类型
                mOrderTypeTv.setText(getString(R.string.order_detail_market_type));
                //5.2 实时价格与委托价格

                mOpenPriceTv.setText(getString(R.string.order_detail_price));
                // Market orders replace the numeric request price written earlier with a
                // market-price label, and hide the due-time row.
                mOpenPriceNumberTv.setText(getString(R.string.order_detail_market_price));

                //5.3 订单有效时间(市价交易无这一项)
                mOrderDueTimeLayout.setVisibility(View.GONE);
                break;

            // The limit cases (2, 6, 20) and stop cases (3, 5) all show the day-valid text. This
            // path never uses the week text that initOrderView can show.
            case 2: //限价单
                //5.1 订单类型
                mOrderTypeTv.setText(getString(R.string.order_detail_limit_type));
                //5.2 实时价格与委托价格
                mOpenPriceTv.setText(getString(R.string.order_detail_price));
                //5.3 订单有效时间(当天有效/一直有效)
                mOrderDueTimeTv.setText(getString(R.string.order_detail_day_valid));
                break;

            case 3: //止损单
                //5.1 订单类型
                mOrderTypeTv.setText(getString(R.string.order_detail_stop_type));
                //5.2 实时价格与委托价格
                mOpenPriceTv.setText(getString(R.string.order_detail_price));

                //5.3 订单有效时间(当天有效/一直有效)
                mOrderDueTimeTv.setText(getString(R.string.order_detail_day_valid));
                break;
            case 4://市价平仓单
                //5.1 订单类型
                mOrderTypeTv.setText(getString(R.string.market));
                //5.2 实时价格与委托价格

                mOpenPriceTv.setText(getString(R.string.order_detail_price));
                mOpenPriceNumberTv.setText(getString(R.string.order_detail_market_price));

                //5.3 订单有效时间(市价交易无这一项)
                mOrderDueTimeLayout.setVisibility(View.GONE);
                // Type 4 writes the request time into the open row again. For report types other
                // than OPEN and CLOSE, this replaces the exec time written there above.
                if (mItemDeal.getOrderRequestTime() != null && mItemDeal.getOrderRequestTime().getTime() > 0) {
                    String requestTime = IXTimeUtil.string2GTM8zone(mItemDeal.getOrderRequestTime().getTime() / 1000);
                    mOpenTimeNumberTv.setText(getString(R.string.order_detail_open_time, requestTime));
                }
                break;
            case 5://止损限价单
                //5.1 订单类型
                mOrderTypeTv.setText(getString(R.string.order_detail_stop_type));
                //5.2 实时价格与委托价格
                mOpenPriceTv.setText(getString(R.string.order_detail_price));

                //5.3 订单有效时间(当天有效/一直有效)
                mOrderDueTimeTv.setText(getString(R.string.order_detail_day_valid));
                break;
            case 6:
            case 20:
                //5.1 订单类型
                mOrderTypeTv.setText(getString(R.string.order_detail_limit_type));
                //5.2 实时价格与委托价格
                mOpenPriceTv.setText(getString(R.string.order_detail_price));

                //5.3 订单有效时间(当天有效/一直有效)
                mOrderDueTimeTv.setText(getString(R.string.order_detail_day_valid));
                break;
            // Types 7 and 21 force the filled status even after the no-fill branches above, and
            // show the exec price instead of the request price. Type 7 blanks the requested
            // volume, while 21 shows the exec volume through IXUnitUtil.displayStr.
            case 7://市价止损单
                tradeStatusTv.setText(getString(R.string.order_detail_status2));
                //5.1 订单类型
                mOrderTypeTv.setText(getString(R.string.market_stop_out));
                //5.2 实时价格与委托价格
                mOpenPriceTv.setText(getString(R.string.order_detail_price));
                mOpenPriceNumberTv.setText(IXNumberUtils.ixKeepPrecision(mItemDeal.getExecprice(), mItemSymbol.getDigits()));
                mOpenAmountTv.setText("--");
                mOrderDueTimeLayout.setVisibility(View.GONE);
                break;
            case 11:
                break;
            case 21:
                tradeStatusTv.setText(getString(R.string.order_detail_status2));
                //5.1 订单类型
                mOrderTypeTv.setText(getString(R.string.market_stop_out));
                //5.2 实时价格与委托价格
                mOpenPriceTv.setText(getString(R.string.order_detail_price));
                mOpenPriceNumberTv.setText(IXNumberUtils.ixKeepPrecision(mItemDeal.getExecprice(), mItemSymbol.getDigits()));
                mOpenAmountTv.setText(IXUnitUtil.displayStr(mItemDeal.getExecvolume(), mItemSymbol));
                mOrderDueTimeLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * Fills the body from an order item. Unlike the deal path, the direction arrives as an int
     * used directly, both times are always written, commission is always "--", and the due-time
     * row follows the expire type after the type switch.
     */
    private void initOrderView() {
        //0.判断买入卖出
        initDirection(mItemOrder.getDirection());
        IXLog.d("dealdetail" + mItemOrder.getType() + ", " + mItemOrder.getRequestTime() + ", " + mItemOrder.getExecuteTime());
        IXLog.d("dealdetail" + mItemOrder.getRequestPrice() + ", " + mItemOrder.getExecutePrice());
        IXLog.d("dealdetail" + mItemOrder.getRequestVolume() + ", " + mItemOrder.getExecuteVolume());
        IXLog.d("dealdetail" + mItemSymbol.getBaseCurrency() + ", " + mItemSymbol.getMarginCurrency() + ", " + mItemSymbol.getProfitCurrency());

        //1.币种单位
        mAccountUnitTv.setText(mItemSymbol.getProfitCurrency());

        //订单时间
        mOpenTimeNumberTv.setText(getString(R.string.order_detail_open_time, IXTimeUtil.string2GTM8zone(mItemOrder.getRequestTime())));
        mCloseTimeNumberTv.setText(getString(R.string.order_detail_close_time, IXTimeUtil.string2GTM8zone(mItemOrder.getExecuteTime())));
        //2.设置报入数量
        String initVolume = IXNumberUtils.ixKeepPrecision(mItemOrder.getInitVolume(), 0);
        String execvolume = IXNumberUtils.ixKeepPrecision(mItemOrder.getExecuteVolume(), 0);
        mOpenAmountTv.setText(initVolume);
        //3.报入价格
        mOpenPriceNumberTv.setText(IXNumberUtils.ixKeepPrecision(mItemOrder.getRequestPrice(), mItemSymbol.getDigits()));
        // The execute price uses 3 decimals, while the request price above uses the symbol's
        // digits.
        mClosePriceNumberTv.setText(IXNumberUtils.ixKeepPrecision(mItemOrder.getExecutePrice(), 3));

        // The close-time row starts hidden and is shown again only for a partial fill (status 1)
        // below.
        mCloseTimeNumberTv.setVisibility(View.GONE);
        //默认状态；有成交时按订单状态判断全部或部分成交
        tradeStatusTv.setText(getString(R.string.order_detail_status1));

        double averagePrice = mItemOrder.getExecutePrice();

        // A zero execute price means no fill, so the fill price and filled volume show "--" and
        // the status stays at the default.
        if (DoubleConverter.isEqual(averagePrice, 0, 2)) {
            mClosePriceNumberTv.setText("--");
            mDealAmountTv.setText("--");
        } else {
            String clossPrice = IXNumberUtils.ixKeepPrecision(averagePrice, 3);
            mClosePriceNumberTv.setText(clossPrice);

            // The filled volume is set only when the executed volume is non-zero. Status 1 counts
            // as partial and status 2 as full; any other status leaves the filled-volume view as
            // the layout has it.
            if (!DoubleConverter.isEqual(mItemOrder.getExecuteVolume(), 0, 2)) {
                if (mItemOrder.getStatus() == 1) {
                    // A type-2 order with positionid 0 shows its executed volume. Otherwise the
                    // filled volume is the initial volume minus the requested volume; for example,
                    // initial 10 and requested 4 give "6".
                    if (mItemOrder.getType() == 2 && mItemOrder.getPositionid() == 0) {
                        mDealAmountTv.setText(execvolume);
                    } else {
                        double subtract = mItemOrder.getInitVolume() - mItemOrder.getRequestVolume();
                        mDealAmountTv.setText(IXNumberUtils.ixKeepPrecision(subtract, 0));
                    }
                    tradeStatusTv.setText(getString(R.string.order_detail_status3));
                    mCloseTimeNumberTv.setVisibility(View.VISIBLE);

                } else if (mItemOrder.getStatus() == 2) {
                    tradeStatusTv.setText(getString(R.string.order_detail_status2));
                    // A full fill shows the initial volume, not the executed one.
                    mDealAmountTv.setText(initVolume);
                }
            }
        }

        //4.设置交易佣金
        mCommissionTv.setText("--");

        // The cancel-reason view is hidden up front, and only type 11 shows it again.
        tradeCancelStatusTv.setVisibility(View.GONE);
        // Types other than 1, 2, 3, 7 and 11 leave the type row and price title as the layout has
        // them.
        switch (mItemOrder.getType()) {

            case 1: //市价单
                //5.1 订单类型
                mOrderTypeTv.setText(getString(R.string.order_detail_market_type));
                //5.2 实时价格与委托价格
                mOpenPriceTv.setText(getString(R.string.order_detail_price));
                mOpenPriceNumberTv.setText(getString(R.string.order_detail_market_price));
                //5.3 订单有效时间(市价交易无这一项)
                mOrderDueTimeLayout.setVisibility(View.GONE);
                break;

            case 2: //限价单
                //5.1 订单类型
                mOrderTypeTv.setText(getString(R.string.order_detail_limit_type));
                //5.2 实时价格与委托价格
                mOpenPriceTv.setText(getString(R.string.order_detail_price));
                break;

            case 3: //止损单
                //5.1 订单类型
                mOrderTypeTv.setText(getString(R.string.order_detail_stop_type));
                //5.2 实时价格与委托价格
                mOpenPriceTv.setText(getString(R.string.order_detail_price));
                break;

            case 7://市价止损单
                // Type 7 forces the filled status, shows the market-price label and blanks the
                // requested volume, overriding the volume and status set above.
                tradeStatusTv.setText(getString(R.string.order_detail_status2));
                //5.1 订单类型
                mOrderTypeTv.setText(getString(R.string.market_stop_out));
                //5.2 实时价格与委托价格
                mOpenPriceTv.setText(getString(R.string.order_detail_price));
                mOpenPriceNumberTv.setText(getString(R.string.order_detail_market_price));
                mOpenAmountTv.setText("--");
                mOrderDueTimeLayout.setVisibility(View.GONE);
                break;

            // Type 11 shows the no-fill status with the second cancel reason. The market-price
            // label is replaced at once by the execute price at the symbol's digits.
            case 11:
                tradeStatusTv.setText(getString(R.string.order_detail_status4));
                //5.1 订单类型
                mOrderTypeTv.setText(getString(R.string.market_stop_out));
                //5.2 实时价格与委托价格
                mOpenPriceTv.setText(getString(R.string.order_detail_price));
                mOpenPriceNumberTv.setText(getString(R.string.order_detail_market_price));
                mOpenPriceNumberTv.setText(IXNumberUtils.ixKeepPrecision(mItemOrder.getExecutePrice(), mItemSymbol.getDigits()));
                mOrderDueTimeLayout.setVisibility(View.GONE);
                tradeCancelStatusTv.setText(getString(R.string.order_detail_cancel_reason, getString(R.string.order_detail_cancel2)));
                tradeCancelStatusTv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Only expire types 1 and 2 set the due-time text; other types keep the layout text.
        // Because this runs after the type switch, for types 1 and 7 the row is already hidden, so
        // the text has no visible effect.
        switch (mItemOrder.getExpireType()) {
            case 1://DAY
                mOrderDueTimeTv.setText(getResources().getText(R.string.order_detail_day_valid));
                break;
            case 2://WEEK

                mOrderDueTimeTv.setText(getResources().getText(R.string.order_detail_week_valid));
                break;
        }
    }


    private long initLabel() {
        mIXDBSymbolLabelMgr = new IXDBSymbolLabelMgr(IXApplication.getIntance());
        List<IxItemSymbolLabel.item_symbol_label> itemSymbolLabels = mIXDBSymbolLabelMgr.querySymbolLabelById(symbolid);
        if (itemSymbolLabels != null && itemSymbolLabels.size() > 0) {
            IxItemSymbolLabel.item_symbol_label itemSymbolLabel = itemSymbolLabels.get(0);
            itemSymbolLabel.getSymbolName();
            int colour = itemSymbolLabel.getColour();
            if (colour > Constant.colors.length - 1) {
                colour = Constant.colors.length;
            }


        }
        return symbolid;
    }

    /**
     * Account and its group, loaded by setAccountType from the account id saved in
     * SharedPreferencesUtils.
     */
    IxItemAccount.item_account itemAccount;
    IxItemAccountGroup.item_account_group itemAccountGroup;

    /**
     * A group type of 0 shows the demo text, and any other type shows the real text. If the
     * account or its group is not found, the account-type view keeps its layout text.
     */
    private void setAccountType() {
        IXDBAccountMgr ixDBAccountMgr = new IXDBAccountMgr(IXApplication.getIntance());
        IXDBAccountGroupMgr ixDBAccountGroupMgr = new IXDBAccountGroupMgr(IXApplication.getIntance());
        itemAccount = ixDBAccountMgr.queryAccountInfoByAccounId(SharedPreferencesUtils.getInstance().getAccountId());
        if (itemAccount != null) {
            itemAccountGroup = ixDBAccountGroupMgr.queryAccountGroupByGroupId(itemAccount.getAccountGroupid());
            if (itemAccountGroup != null) {
                if (itemAccountGroup.getType() != 0) {
                    accountTypeTv.setText(getResources().getText(R.string.order_detail_account_type_real));

                } else {
                    accountTypeTv.setText(getResources().getText(R.string.order_detail_account_type_demo));

                }

            }
        }

    }

    /**
     * The code row always shows the symbol source. The market row shows "--" when marketid has no
     * name, either null or empty.
     */
    private void initMarkitName() {
        if (mItemSymbol != null && mItemSymbolCata != null) {
            String symbolCode = IXDBUtils.getSymbolSource(mItemSymbol);
            int marketid = mItemSymbolCata.getMarketid();
            String markitName = Constant.marketMarketName.get(marketid);
            if (TextUtils.isEmpty(markitName)) {
                this.symbolCode.setText(symbolCode);
                this.symbolType.setText("--");
            } else {
                this.symbolCode.setText(symbolCode);
                this.symbolType.setText(markitName);
            }
        }
    }

    /**
     * Bound to the finish button by the view injector. It goes through onBackPressed so that the
     * exit animation applies.
     */
    @OnClick({R.id.finish_bnt})
    void selectTab(@NonNull View view) {
        switch (view.getId()) {
            case R.id.finish_bnt:
                onBackPressed();
                break;
        }
    }

    @Override
    public int getResourceID() {
        // Layout id handed to the base class. Every id the injector requires must exist in this
        // layout, or binding fails.
        return R.layout.ix_order_deal_history_layout;
    }

    @Nullable
    private IxItemSymbol.item_symbol initLanguage() {
        if(mItemSymbol == null) {
            return null;
        }
        String name = mItemSymbol.getName();
        String languageRef = IXSymbolHelper.getInstance().queryLanguage(name);
        symbol.setText(languageRef);
        return mItemSymbol;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit animation. It is called after super.onBackPressed, which
        // starts finishing the activity.
        overridePendingTransition(R.anim.window_stay, R.anim.window_out);

    }

    /**
     * Buy (1) is drawn in Constant.red and sell (2) in Constant.green. Any other value changes
     * nothing.
     */
    private void initDirection(int direction) {

        switch (direction) {
            case 1:
                mBuyOrSaleTv.setTextColor(Constant.red);
                mBuyOrSaleTv.setText(getResources().getText(R.string.buy));
                break;
            case 2:
                mBuyOrSaleTv.setTextColor(Constant.green);
                mBuyOrSaleTv.setText(getResources().getText(R.string.sell));
                break;
        }
    }

    /**
     * Quote keys for this screen. It gains one entry each time initSubcribeBytes runs and stays
     * empty when initData ends early, which makes cancelRequests skip both cancels.
     */
    @NonNull
    private ArrayList<IXStkID> ixStkIDs = new ArrayList<>();

    /**
     * Builds the key from the category's marketid as the exchange id and symbolid as the code id.
     */
    private void initSubcribeBytes() {
        if (mItemSymbolCata == null) {
            return;
        }
        int marketid = mItemSymbolCata.getMarketid();


        IXStkID ixStkID = new IXStkID();
        ixStkID.setcExchID(marketid);
        ixStkID.setnCodeID(symbolid);
        ixStkIDs.add(ixStkID);
    }

    /**
     * Drops this screen's waiting quote and trade requests on every pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cancelRequests();
    }

    private void cancelRequests() {
        // When the list is empty (the screen finished before the category loaded), neither cancel
        // runs.
        if (ixStkIDs == null || ixStkIDs.size() == 0) {
            return;
        }
        // Nothing was subscribed here: unsubscribing would stop the ticks of a symbol another
        // screen (the positions tab) is subscribed to.
        IXQuote.cancel("IXDealHistoryDetailActivity");
        IXQuote.cancelTrade();
    }
}
