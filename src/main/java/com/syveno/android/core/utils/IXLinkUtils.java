package com.syveno.android.core.utils;

import android.app.Activity;
import android.content.Intent;

import com.syveno.android.core.bean.IXTradeReport;
import com.syveno.android.core.config.IXConfig;
import com.syveno.android.module.login.IXCountryChoiceActivity;
import com.syveno.android.module.login.IxLoginActivity;
import com.syveno.android.module.login.IxRegistActivity;
import com.syveno.android.module.position.IXDealHistoryActivity;
import com.syveno.android.module.position.IXDealHistoryDetailActivity;
import com.syveno.android.module.trade.IXSymbolDetailActivity;
import com.syveno.android.module.web.IXWebActivity;

/**
 * Opens the app's screens.
 */
public class IXLinkUtils {

    /** The country picker; a pick answers result code 0 with an Intent (see IXOtherUtils.getCurrentCountry). */
    public static void linkToCountryChoiceActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, IXCountryChoiceActivity.class), requestCode);
    }

    /** The broker's page about the bonus draw that deals take part in. */
    public static void linkToWinBonus(Activity activity) {
        linkToAdvDetail(activity, IXConfig.getFront_URL() + "/bonus.html");
    }

    /** The current account's deal history. */
    public static void linkToDealHistoryActivity(Activity activity) {
        activity.startActivity(new Intent(activity, IXDealHistoryActivity.class));
    }

    /** One deal of the history. */
    public static void linkToDealHistoryDetailActivity(Activity activity, IXTradeReport.TradeUnit deal) {
        Intent intent = new Intent(activity, IXDealHistoryDetailActivity.class);
        intent.putExtra(IXDealHistoryDetailActivity.ITEMDEAL, deal);
        activity.startActivity(intent);
    }

    /** An advert's page in the web screen. */
    public static void linkToAdvDetail(Activity activity, String url) {
        Intent intent = new Intent(activity, IXWebActivity.class);
        intent.putExtra(IXWebActivity.EXTRA_URL, url);
        activity.startActivity(intent);
    }

    /** A page in the web screen, under the page's own title. */
    public static void linkToWebActivity(Activity activity, String url, String title) {
        linkToAdvDetail(activity, url);
    }

    /** The company's customer-service page. */
    public static void linkToCustomerService(Activity activity, String link) {
        linkToAdvDetail(activity, link);
    }

    /** The broker's deposit page for the current account. */
    public static void linkToDeposit(Activity activity) {
        linkToAdvDetail(activity, IXConfig.getFront_URL() + "/deposit.html?accountId=" + SharedPreferencesUtils.getInstance().getAccountId());
    }

    /** The broker's withdrawal page for the current account. */
    public static void linkToWithdrawal(Activity activity) {
        linkToAdvDetail(activity, IXConfig.getFront_URL() + "/withdraw.html?accountId=" + SharedPreferencesUtils.getInstance().getAccountId());
    }

    public static void linkToRegister(Activity activity) {
        activity.startActivity(new Intent(activity, IxRegistActivity.class));
    }

    public static void linkToLogin(Activity activity) {
        activity.startActivity(new Intent(activity, IxLoginActivity.class));
    }

    /** One symbol and its price. */
    public static void linkToSimbolDetailActivity(Activity activity, long symbolId) {
        Intent intent = new Intent(activity, IXSymbolDetailActivity.class);
        intent.putExtra(IXSymbolDetailActivity.EXTRA_SYMBOL_ID, symbolId);
        activity.startActivity(intent);
    }
}
