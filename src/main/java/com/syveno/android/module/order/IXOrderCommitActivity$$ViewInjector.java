/*
 * Connects IXOrderCommitActivity to its layout. inject looks up each view by resource id in the
 * given source, casts it to the field's widget type and stores it on the activity. It then wires
 * three buttons so that a click calls the matching activity method. reset clears the stored view
 * fields. It drops only the field references and leaves the click listeners on the views.
 */
package com.syveno.android.module.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syveno.android.R;

public class IXOrderCommitActivity$$ViewInjector {
    /**
     * finder hides where views come from, since source may be an activity or a view. target is
     * final so the anonymous listeners below can capture it. Each lookup's string names the field
     * or method it serves, and ButterKnife puts that name in the error it throws when the id is
     * missing from the layout. A missing view therefore stops injection at the first gap instead
     * of leaving a null field.
     */
    public static void inject(ButterKnife.Finder finder, final IXOrderCommitActivity target, Object source) {
        // The cast must match the widget type in the layout. A mismatch throws ClassCastException
        // here, not later when the field is first used.
        target.orderStatusIv = (ImageView) finder.findRequiredView(source, R.id.order_status_iv, "field 'orderStatusIv'");
        target.orderIdTv = (TextView) finder.findRequiredView(source, R.id.order_id_tv, "field 'orderIdTv'");
        target.orderStatusTv = (TextView) finder.findRequiredView(source, R.id.order_status_tv, "field 'orderStatusTv'");
        target.orderNameTv = (TextView) finder.findRequiredView(source, R.id.order_name_tv, "field 'orderNameTv'");
        target.orderDirectionTv = (TextView) finder.findRequiredView(source, R.id.order_direction_tv, "field 'orderDirectionTv'");
        target.orderTypeTv = (TextView) finder.findRequiredView(source, R.id.order_type_tv, "field 'orderTypeTv'");
        target.orderNumberTv = (TextView) finder.findRequiredView(source, R.id.order_number_tv, "field 'orderNumberTv'");
        target.orderPriceTv = (TextView) finder.findRequiredView(source, R.id.order_price_tv, "field 'orderPriceTv'");
        target.orderCreateDateTv = (TextView) finder.findRequiredView(source, R.id.order_create_date_tv, "field 'orderCreateDateTv'");
        target.orderExcuteDateTv = (TextView) finder.findRequiredView(source, R.id.order_excute_date_tv, "field 'orderExcuteDateTv'");
        target.orderExcutePriceTv = (TextView) finder.findRequiredView(source, R.id.order_excute_price_tv, "field 'orderExcutePriceTv'");
        target.orderCommissionTv = (TextView) finder.findRequiredView(source, R.id.order_commission_tv, "field 'orderCommissionTv'");
        target.orderMarginTv = (TextView) finder.findRequiredView(source, R.id.order_margin_tv, "field 'orderMarginTv'");
        target.orderTypeRl = (RelativeLayout) finder.findRequiredView(source, R.id.order_type_rl, "field 'orderTypeRl'");
        target.orderExcuteDateRl = (RelativeLayout) finder.findRequiredView(source, R.id.order_excute_date_rl, "field 'orderExcuteDateRl'");
        target.orderExcutePriceRl = (RelativeLayout) finder.findRequiredView(source, R.id.order_excute_price_rl, "field 'orderExcutePriceRl'");
        target.orderMarginRl = (RelativeLayout) finder.findRequiredView(source, R.id.order_margin_rl, "field 'orderMarginRl'");
        target.orderCommissionRl = (RelativeLayout) finder.findRequiredView(source, R.id.order_commission_rl, "field 'orderCommissionRl'");
        // The two bonus containers are looked up as required even though the activity does not
        // mark those fields @NonNull, so the layout must still contain them.
        target.llHasBonus = (LinearLayout) finder.findRequiredView(source, R.id.ll_has_bonus, "field 'llHasBonus'");
        target.llNoBonus = (LinearLayout) finder.findRequiredView(source, R.id.ll_no_bonus, "field 'llNoBonus'");
        target.numberTv = (TextView) finder.findRequiredView(source, R.id.number_tv, "field 'numberTv'");
        target.tvKnowMore1 = (TextView) finder.findRequiredView(source, R.id.tv_know_more_1, "field 'tvKnowMore1'");
        target.tvKnowMore2 = (TextView) finder.findRequiredView(source, R.id.tv_know_more_2, "field 'tvKnowMore2'");
        target.tvHasTips1 = (TextView) finder.findRequiredView(source, R.id.tv_has_tips1, "field 'tvHasTips1'");
        target.tvHasTips2 = (TextView) finder.findRequiredView(source, R.id.tv_has_tips2, "field 'tvHasTips2'");
        target.tvNoTips = (TextView) finder.findRequiredView(source, R.id.tv_no_tips, "field 'tvNoTips'");
        // The button view is not kept; only its listener is set. The listener forwards to
        // onCompelete, which sets a result and leaves the screen.
        finder.findRequiredView(source, R.id.finish_bnt, "method 'onCompelete'").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View view
                    ) {
                        target.onCompelete();
                    }
                }
        );
        // This listener forwards to onContinue, which leaves without setting a result.
        finder.findRequiredView(source, R.id.btn_continue, "method 'onContinue'").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View view
                    ) {
                        target.onContinue();
                    }
                }
        );
        // This listener forwards to goPosition, whose result code is one above the code
        // onCompelete sets.
        finder.findRequiredView(source, R.id.btn_go_position, "method 'goPosition'").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View view
                    ) {
                        target.goPosition();
                    }
                }
        );
    }

    /**
     * Nulls the same 26 view fields that inject assigned, so the activity no longer holds views.
     * The buttons are untouched because no field held them.
     */
    public static void reset(IXOrderCommitActivity target) {
        target.orderStatusIv = null;
        target.orderIdTv = null;
        target.orderStatusTv = null;
        target.orderNameTv = null;
        target.orderDirectionTv = null;
        target.orderTypeTv = null;
        target.orderNumberTv = null;
        target.orderPriceTv = null;
        target.orderCreateDateTv = null;
        target.orderExcuteDateTv = null;
        target.orderExcutePriceTv = null;
        target.orderCommissionTv = null;
        target.orderMarginTv = null;
        target.orderTypeRl = null;
        target.orderExcuteDateRl = null;
        target.orderExcutePriceRl = null;
        target.orderMarginRl = null;
        target.orderCommissionRl = null;
        target.llHasBonus = null;
        target.llNoBonus = null;
        target.numberTv = null;
        target.tvKnowMore1 = null;
        target.tvKnowMore2 = null;
        target.tvHasTips1 = null;
        target.tvHasTips2 = null;
        target.tvNoTips = null;
    }
}
