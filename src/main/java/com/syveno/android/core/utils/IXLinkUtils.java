package com.syveno.android.core.utils;

import android.app.Activity;
import android.content.Intent;

import com.syveno.android.core.config.IXConfig;
import com.syveno.android.module.login.IXCountryChoiceActivity;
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

    /** An advert's page in the web screen. */
    public static void linkToAdvDetail(Activity activity, String url) {
        Intent intent = new Intent(activity, IXWebActivity.class);
        intent.putExtra(IXWebActivity.EXTRA_URL, url);
        activity.startActivity(intent);
    }
}
