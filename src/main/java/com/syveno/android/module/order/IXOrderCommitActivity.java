/*
 * Shows the outcome of a just-submitted order and keeps it current while the screen is open.
 * initData reads the order, symbol, expected commission and margin from the launching intent and
 * draws them once through refreshUi. It then registers a receiver for order add, order update,
 * position add and deal update notices. Order notices record their result code and, when their
 * order id matches the one shown, redraw through refreshUi. A position notice replaces the
 * commission text and a deal notice fills in the deal number. onDestroy unregisters the receiver,
 * and the three buttons leave through onBackPressed, differing only in the result they set first.
 */
package com.syveno.android.module.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.syveno.android.R;
import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolMgr;
import com.syveno.android.core.api.util.IXNumberUtils;
import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.base.IXBaseActivity;
import com.syveno.android.core.common.Constant;
import com.syveno.android.core.common.IXLog;
import com.syveno.android.core.common.IXNotification;
import com.syveno.android.core.helper.IXSymbolHelper;
import com.syveno.android.core.utils.IXDBUtils;
import com.syveno.android.core.utils.IXLinkUtils;
import com.syveno.android.core.utils.IXTimeUtil;
import com.syveno.android.core.utils.IXUnitUtil;
import com.syveno.android.core.utils.IxBroadcastManager;

import ix.IxItemDeal;
import ix.IxItemOrder;
import ix.IxItemSymbol;
import ix.IxProtoOrder;
import ix.IxProtoPosition;

import java.io.Serializable;

/**
 * Field names and ids below must stay in step with the injector, which assigns and clears these
 * fields by name.
 */
public class IXOrderCommitActivity extends IXBaseActivity {
    
    @NonNull
    @InjectView(R.id.order_status_iv)
    ImageView orderStatusIv;
    @NonNull
    @InjectView(R.id.order_id_tv)
    TextView orderIdTv;
    @NonNull
    @InjectView(R.id.order_status_tv)
    TextView orderStatusTv;
    @NonNull
    @InjectView(R.id.order_name_tv)
    TextView orderNameTv;
    @NonNull
    @InjectView(R.id.order_direction_tv)
    TextView orderDirectionTv;
    @NonNull
    @InjectView(R.id.order_type_tv)
    TextView orderTypeTv;
    @NonNull
    @InjectView(R.id.order_number_tv)
    TextView orderNumberTv;
    @NonNull
    @InjectView(R.id.order_price_tv)
    TextView orderPriceTv;
    @NonNull
    @InjectView(R.id.order_create_date_tv)
    TextView orderCreateDateTv;
    @NonNull
    @InjectView(R.id.order_excute_date_tv)
    TextView orderExcuteDateTv;
    @NonNull
    @InjectView(R.id.order_excute_price_tv)
    TextView orderExcutePriceTv;
    @NonNull
    @InjectView(R.id.order_commission_tv)
    TextView orderCommissionTv;
    @NonNull
    @InjectView(R.id.order_margin_tv)
    TextView orderMarginTv;
    @NonNull
    @InjectView(R.id.order_type_rl)
    RelativeLayout orderTypeRl;
    @NonNull
    @InjectView(R.id.order_excute_date_rl)
    RelativeLayout orderExcuteDateRl;
    @NonNull
    @InjectView(R.id.order_excute_price_rl)
    RelativeLayout orderExcutePriceRl;
    @NonNull
    @InjectView(R.id.order_margin_rl)
    RelativeLayout orderMarginRl;
    @NonNull
    @InjectView(R.id.order_commission_rl)
    RelativeLayout orderCommissionRl;

    @InjectView(R.id.ll_has_bonus)
    LinearLayout llHasBonus;
    @InjectView(R.id.ll_no_bonus)
    LinearLayout llNoBonus;
    @NonNull
    @InjectView(R.id.number_tv)
    TextView numberTv;
    @InjectView(R.id.tv_know_more_1)
    TextView tvKnowMore1;
    @InjectView(R.id.tv_know_more_2)
    TextView tvKnowMore2;
    @InjectView(R.id.tv_has_tips1)
    TextView tvHasTips1;
    @InjectView(R.id.tv_has_tips2)
    TextView tvHasTips2;
    @InjectView(R.id.tv_no_tips)
    TextView tvNoTips;
    /**
     * Result set by onCompelete. goPosition sets one more, 2010, so the caller can tell the two
     * exits apart, while onContinue sets neither.
     */
    public static final int RESULT_FINISH_ORDER_PAGE = 2009;
    public static final String EXTRA_ORDER_ID = "extra_order_id";
    public static final String EXTRA_ORDER_COLLECTION = "extra_order_collection";
    /**
     * Keys read in initData. The order and symbol arrive as Serializable objects; commission and
     * margin arrive as preformatted strings that are shown as they are.
     */
    public static final String EXTRA_ORDER = "extra_order";
    public static final String EXTRA_SYMBOL = "extra_symbol";
    public static final String EXTRA_COMMISSION = "extra_commission";
    public static final String EXTRA_MARGIN = "extra_margin";
    /**
     * Symbol database access, used by refreshUi to look up the display name from the order's
     * symbol id.
     */
    @NonNull
    private IXDBSymbolMgr ixdbSymbolMgr = new IXDBSymbolMgr(IXApplication.getIntance());

    /**
     * May be absent. When present, refreshUi uses it to recompute the margin for a partial fill;
     * calculateSymbolMargin writes into ixOrderValue, which is read right after the call.
     */
    private IXOrderCollection ixOrderCollection;
    /**
     * Id of the order on screen. Order notices carrying any other id do not trigger a redraw.
     */
    private long orderId;
    private long dealId;
    /**
     * Last result from an order notice, 0 until one arrives. The failure branches of refreshUi
     * show it, which is why the receiver stores it before redrawing.
     */
    private int resultCode;
    @Nullable
    private String commission;
    @Nullable
    private String margin;
    /**
     * Symbol from the intent and source of the price and volume digits. While it is null,
     * refreshUi draws nothing.
     */
    @Nullable
    IxItemSymbol.item_symbol item_symbol;

    @Override
    public void initViews() {
        super.initViews();

    }

    @Override
    public void initData() {
        super.initData();
        // Precondition: the intent carries extras with an EXTRA_ORDER item, because both the
        // bundle and the order are dereferenced without checks. Symbol, commission, margin and
        // collection may be absent and then stay null.
        Bundle bundle = getIntent().getExtras();
        IxItemOrder.item_order order = (IxItemOrder.item_order) bundle.getSerializable(EXTRA_ORDER);
        item_symbol = (IxItemSymbol.item_symbol) bundle.getSerializable(EXTRA_SYMBOL);
        commission = bundle.getString(EXTRA_COMMISSION);
        // The expected commission, until a position notice brings the one charged.
        orderCommissionTv.setText(commission);
        // Read before the first refreshUi, which shows it in the executed and failed branches.
        margin = bundle.getString(EXTRA_MARGIN);

        orderId = order.getId();
        ixOrderCollection = (IXOrderCollection) bundle.getSerializable(EXTRA_ORDER_COLLECTION);

        refreshUi(order);

        // Registration is paired with the unregister in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(IXNotification.NOTICE_ORDER_UPDATE);
        filter.addAction(IXNotification.NOTICE_ORDER_ADD);
        filter.addAction(IXNotification.NOTICE_POSITION_ADD);
        filter.addAction(IXNotification.NOTICE_DEAL_UPDATE);
        IxBroadcastManager.register(this, receiver, filter);

        tvKnowMore1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvKnowMore1.getPaint().setAntiAlias(true);//抗锯齿
        // Both underlined links open the same win-bonus page.
        tvKnowMore1.setOnClickListener(view -> {
            IXLinkUtils.linkToWinBonus(IXOrderCommitActivity.this);
        });

        tvKnowMore2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvKnowMore2.getPaint().setAntiAlias(true);//抗锯齿
        tvKnowMore2.setOnClickListener(view -> {
            IXLinkUtils.linkToWinBonus(IXOrderCommitActivity.this);
        });
    }

    /**
     * Redraws the result card from one order. Common fields come first: id, localized symbol name,
     * direction, requested volume and price, and creation time. A branch on type and status then
     * picks the icon, the status text and the type, execution or margin fields. Type 1 gets the
     * check icon only on status 2, while other types get it on status 1 or 2. Both treat status 5
     * and 6 as failure, and any other status gets the waiting icon.
     */
    private void refreshUi(@Nullable IxItemOrder.item_order itemOrder4Show) {
        if (itemOrder4Show == null || item_symbol == null) {
            return;
        }
        orderIdTv.setText(getString(R.string.order_number) + " : " + String.valueOf(itemOrder4Show.getId()));
        long symbolId = itemOrder4Show.getSymbolid();
        // The name comes from the local database, not from item_symbol. If the id is not found,
        // the previous name text stays.
        IxItemSymbol.item_symbol itemSymbol = ixdbSymbolMgr.querySymbolById(symbolId);
        if (itemSymbol != null) {
            String name = itemSymbol.getName();
            String selectedName = IXSymbolHelper.getInstance().queryLanguage(name);
            orderNameTv.setText(selectedName);
        }
        // Direction 1 is shown as buy in green; any other value is shown as sell in red.
        orderDirectionTv.setText(getString(itemOrder4Show.getDirection() == 1 ? R.string.buy : R.string.sell));
        orderDirectionTv.setTextColor(itemOrder4Show.getDirection() == 1 ? Constant.green : Constant.red);

        numberTv.setText(IXUnitUtil.setTextName());

        // The requested volume is converted for display with the intent's symbol, formatted to its
        // volume digits and suffixed with the unit looked up for symbolId.
        String numbStr = IXUnitUtil.displayStr(itemOrder4Show.getRequestVolume(), item_symbol);

        String symbolUint = IXSymbolHelper.getInstance().getSymbolUint(symbolId);
        IXLog.d("numbStr" + " = " + numbStr);
        orderNumberTv.setText(IXNumberUtils.formatVolume(numbStr, item_symbol.getVolDigits()) + symbolUint);
        int status = itemOrder4Show.getStatus();

        IXLog.d("jiexi refreshUi status=" + status);

        orderPriceTv.setText(IXNumberUtils.ixKeepPrecision(itemOrder4Show.getRequestPrice(), item_symbol.getDigits()));
        orderCreateDateTv.setText(IXTimeUtil.string2GTM8zone(itemOrder4Show.getCreateTime()));

        if (itemOrder4Show.getType() == 1) {
            // Status 2 on type 1 sets the check icon, the executed text, the execution price and
            // time, the margin, and the executed volume.
            if (status == 2) {

                orderStatusIv.setBackgroundResource(R.mipmap.new_order_check);
                orderStatusTv.setText(getString(R.string.order_executed));

                switch (itemOrder4Show.getType()) {
                    case 1:
                        orderExcutePriceTv.setText(IXNumberUtils.ixKeepPrecision(itemOrder4Show.getExecutePrice(), item_symbol.getDigits()));
                        break;
                    case 2:
                        orderExcutePriceTv.setText(IXNumberUtils.ixKeepPrecision(itemOrder4Show.getRequestPrice(), item_symbol.getDigits()));
                        break;
                    case 3:
                        orderExcutePriceTv.setText(IXNumberUtils.ixKeepPrecision(itemOrder4Show.getRequestPrice(), item_symbol.getDigits()));
                        break;
                    case 4:
                        orderExcutePriceTv.setText(IXNumberUtils.ixKeepPrecision(itemOrder4Show.getExecutePrice(), item_symbol.getDigits()));
                        break;
                }
                orderExcuteDateTv.setText(IXTimeUtil.string2GTM8zone(itemOrder4Show.getExecuteTime()));

                // partially executed: recompute the margin for the executed volume
                if (itemOrder4Show.getRequestVolume() != itemOrder4Show.getExecuteVolume() && ixOrderCollection != null) {
                    // Example: a request for 10 with 4 executed has its margin recomputed for 4 at
                    // the execution price and shown with the symbol's digits. With equal volumes,
                    // or with no collection, the intent's margin string is shown instead.
                    ixOrderCollection.calculateSymbolMargin(itemOrder4Show.getExecuteVolume(), symbolId, itemOrder4Show.getExecutePrice());
                    // This local shadows the field, so the intent's margin stays intact for any
                    // later redraw.
                    String margin = IXNumberUtils.formateCurrency((IXNumberUtils.ixKeepPrecisionMoney(ixOrderCollection.ixOrderValue.totalMarginValue, item_symbol.getDigits())));
                    orderMarginTv.setText(margin);
                } else {
                    orderMarginTv.setText(margin);
                }

                // Overwrites the requested volume written earlier, so this branch shows the
                // executed volume.
                String number4Show = IXUnitUtil.displayStr(itemOrder4Show.getExecuteVolume(), item_symbol);

                orderNumberTv.setText(IXNumberUtils.formatVolume(number4Show, item_symbol.getVolDigits()) + symbolUint);
            } else if (status == 6 || status == 5) {
                orderStatusIv.setBackgroundResource(R.mipmap.new_order_error);
                // The status text is the localized message for the last resultCode when the lookup
                // returns non-empty text that differs from the code itself. Otherwise it is the
                // generic place-order text with the code appended; for example, code 7 with no
                // translation shows that text followed by (7).
                String placeOrderStr = IXDBUtils.getLanguageGuoJiHua("" + resultCode);
                if (placeOrderStr != null && !placeOrderStr.equals("") && !placeOrderStr.equals("" + resultCode)) {
                    orderStatusTv.setText(placeOrderStr);
                } else {
                    placeOrderStr = getResources().getText(R.string.place_order).toString() + "(" + resultCode + ")";
                    orderStatusTv.setText(placeOrderStr);
                }
                orderMarginTv.setText(margin);
            } else {
                // The waiting branch sets only the icon, the status and the type label. The
                // execution and margin fields keep whatever they showed before.
                orderStatusIv.setBackgroundResource(R.mipmap.order_wait);
                orderStatusTv.setText(getResources().getString(R.string.order_submitted));
                // A type with no case here, such as 7, leaves orderTypeTv unchanged.
                switch (itemOrder4Show.getType()) {
                    case 1:
                        orderTypeTv.setText(getString(R.string.open_value));
                        break;
                    case 2:
                        orderTypeTv.setText(getString(R.string.limit_value));
                        break;
                    case 3:
                        orderTypeTv.setText(getString(R.string.stop_value));
                        break;
                    case 4:
                        orderTypeTv.setText(getString(R.string.close_value));
                        break;
                    case 6:
                        orderTypeTv.setText(getString(R.string.take_profit_value));
                        break;
                    case 5:
                        orderTypeTv.setText(getString(R.string.stop_loss_value));
                        break;
                    case 8:
                        orderTypeTv.setText(getString(R.string.close_one_account_value));
                        break;
                }
            }
        } else {

            IXLog.d("ordewy type=" + itemOrder4Show.getType() + "  status= " + itemOrder4Show.getStatus());


            // For types other than 1, status 1 or 2 gets the check icon with the submitted text,
            // the execution price and the type label. The margin is not set in this branch.
            if (status == 1 || status == 2) {

                orderStatusIv.setBackgroundResource(R.mipmap.new_order_check);
                orderStatusTv.setText(getResources().getString(R.string.order_submitted));

                // Types 2 and 3 show the requested price as the execution price and types 1 and 4
                // show the executed price. Any other type leaves the field as it was.
                switch (itemOrder4Show.getType()) {
                    case 1:
                        orderExcutePriceTv.setText(IXNumberUtils.ixKeepPrecision(itemOrder4Show.getExecutePrice(), item_symbol.getDigits()));
                        break;
                    case 2:
                        orderExcutePriceTv.setText(IXNumberUtils.ixKeepPrecision(itemOrder4Show.getRequestPrice(), item_symbol.getDigits()));
                        break;
                    case 3:
                        orderExcutePriceTv.setText(IXNumberUtils.ixKeepPrecision(itemOrder4Show.getRequestPrice(), item_symbol.getDigits()));
                        break;
                    case 4:
                        orderExcutePriceTv.setText(IXNumberUtils.ixKeepPrecision(itemOrder4Show.getExecutePrice(), item_symbol.getDigits()));
                        break;
                }
                switch (itemOrder4Show.getType()) {
                    case 1:
                        orderTypeTv.setText(getString(R.string.open_value));
                        break;
                    case 2:
                        orderTypeTv.setText(getString(R.string.limit_value));
                        break;
                    case 3:
                        orderTypeTv.setText(getString(R.string.stop_value));
                        break;
                    case 4:
                        orderTypeTv.setText(getString(R.string.close_value));
                        break;
                    case 6:
                        orderTypeTv.setText(getString(R.string.take_profit_value));
                        break;
                    case 5:
                        orderTypeTv.setText(getString(R.string.stop_loss_value));
                        break;
                    case 8:
                        orderTypeTv.setText(getString(R.string.close_one_account_value));
                        break;
                }
            } else if (status == 6 || status == 5) {
                orderStatusIv.setBackgroundResource(R.mipmap.new_order_error);
                // Same localized-or-fallback status text as the type 1 failure branch.
                String placeOrderStr = IXDBUtils.getLanguageGuoJiHua("" + resultCode);
                if (placeOrderStr != null && !placeOrderStr.equals("") && !placeOrderStr.equals("" + resultCode)) {
                    orderStatusTv.setText(placeOrderStr);
                } else {
                    placeOrderStr = getResources().getText(R.string.place_order).toString() + "(" + resultCode + ")";
                    orderStatusTv.setText(placeOrderStr);
                }
                orderMarginTv.setText(margin);
            } else {
                //剩下的状态都是挂等待
                orderStatusIv.setBackgroundResource(R.mipmap.order_wait);
                orderStatusTv.setText(getResources().getString(R.string.order_submitted));
                switch (itemOrder4Show.getType()) {
                    case 1:
                        orderTypeTv.setText(getString(R.string.open_value));
                        break;
                    case 2:
                        orderTypeTv.setText(getString(R.string.limit_value));
                        break;
                    case 3:
                        orderTypeTv.setText(getString(R.string.stop_value));
                        break;
                    case 4:
                        orderTypeTv.setText(getString(R.string.close_value));
                        break;
                    case 6:
                        orderTypeTv.setText(getString(R.string.take_profit_value));
                        break;
                    case 5:
                        orderTypeTv.setText(getString(R.string.stop_loss_value));
                        break;
                    case 8:
                        orderTypeTv.setText(getString(R.string.close_one_account_value));
                        break;
                }
            }
        }

    }


    /**
     * Sets RESULT_FINISH_ORDER_PAGE (2009) before leaving through onBackPressed, so the caller
     * receives it.
     */
    @OnClick(R.id.finish_bnt)
    void onCompelete() {
        setResult(RESULT_FINISH_ORDER_PAGE);
        onBackPressed();
    }

    /**
     * Sets no result here before leaving.
     */
    @OnClick(R.id.btn_continue)
    void onContinue() {
        onBackPressed();
    }

    @OnClick(R.id.btn_go_position)
    void goPosition() {
        // Sets 2010, one above the finish code, which separates this exit from onCompelete.
        setResult(RESULT_FINISH_ORDER_PAGE + 1);
        onBackPressed();
    }


    @Override
    public int getResourceID() {
        return R.layout.ix_new_order_commit;
    }

    @NonNull
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Each branch reads its Serializable under a fixed key. Any exception, such as a cast to
        // the wrong proto type, is caught and printed, so one bad notice does not crash the
        // screen.
        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            IXLog.d("ooooo commit onReceive Action=" + intent.getAction());
            String action = intent.getAction();
            if (action != null) {
                try {
                    if (action.equals(IXNotification.NOTICE_ORDER_ADD)) {
                        Bundle data = intent.getExtras();
                        if (data != null) {
                            Serializable serializable = data.getSerializable("proto_order_add");
                            if (serializable != null) {
                                IxProtoOrder.proto_order_add proto_order_add = (IxProtoOrder.proto_order_add) serializable;
                                IXLog.d("ooooo commit onReceive Action=" + intent.getAction() + "   proto_order_add=" + proto_order_add);
                                // resultCode is stored before the id check, so a notice for
                                // another order also changes the code that a later failure display
                                // shows.
                                resultCode = proto_order_add.getResult();
                                if (proto_order_add != null && proto_order_add.getOrder().getId() == orderId ) {
                                    IXLog.d("number =" + proto_order_add.getOrder().getStatus());
                                    refreshUi(proto_order_add.getOrder());
                                }
                            }
                        }
                    } else if (action.equals(IXNotification.NOTICE_ORDER_UPDATE)) {
                        Bundle data = intent.getExtras();
                        if (data != null) {
                            Serializable serializable = data.getSerializable("proto_order_update");
                            if (serializable != null) {
                                IxProtoOrder.proto_order_update proto_order_update = (IxProtoOrder.proto_order_update) serializable;
                                IXLog.d("ooooo commit onReceive Action=" + intent.getAction() + "   proto_order_update=" + proto_order_update);
                                resultCode = proto_order_update.getResult();

                                if (proto_order_update != null && proto_order_update.getOrder().getId() == orderId) {
                                    refreshUi(proto_order_update.getOrder());
                                }
                            }
                        }
                    } else if (action.equals(IXNotification.NOTICE_POSITION_ADD)) {
                        Bundle data = intent.getExtras();
                        if (data != null) {
                            Serializable serializable = data.getSerializable("proto_position_add");
                            if (serializable != null) {
                                IxProtoPosition.proto_position_add proto_position_add = (IxProtoPosition.proto_position_add) serializable;
                                IXLog.d("ooooo commit onReceive Action=" + intent.getAction() + "   proto_position_add=" + proto_position_add);
                                if (proto_position_add != null) {
                                    // A commission of exactly 0 shows the free label; any other
                                    // value is kept to two decimals. Either way it replaces the
                                    // expected commission from the intent.
                                    double commissionPosition = proto_position_add.getPosition().getCommission();
                                    if (commissionPosition == 0) {
                                        orderCommissionTv.setText(getResources().getText(R.string.free).toString());
                                    } else {
                                        String commissionStr = IXNumberUtils.ixKeepPrecision(commissionPosition, 2);
                                        orderCommissionTv.setText(commissionStr);
                                    }
                                }
                            }
                        }
                    } else if (action.equals(IXNotification.NOTICE_DEAL_UPDATE)) {
                        Bundle data = intent.getExtras();
                        if (data != null) {
                            // Deal notices arrive under NOTICE_DEAL_UPDATE but are read from the
                            // proto_deal_add key. The deal id is kept in dealId and shown in the
                            // first tip.
                            IxItemDeal.item_deal itemDeal = (IxItemDeal.item_deal) data.getSerializable("proto_deal_add");
                            if (itemDeal != null) {
                                dealId = itemDeal.getId();
                                tvHasTips1.setText("Lottery Number : " + dealId);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pairs with the register in initData, so the receiver stops referring to this activity
        // once it is destroyed.
        IxBroadcastManager.unregister(this, receiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit animation. It must follow the super call so that it applies to
        // the transition that call starts.
        overridePendingTransition(R.anim.window_stay, R.anim.window_out);
    }
}
