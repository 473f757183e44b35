package com.syveno.android.core.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.syveno.android.core.bean.IXCountry;

public class IXOtherUtils {

    /**
     * The country picked last (setCurrentCountry), or China (+86) until one is picked. Never null.
     */
    public static IXCountry getCurrentCountry() {
        String json = SharedPreferencesUtils.getInstance().getCountry();
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, IXCountry.class);
        }
        return new IXCountry("86", "中国", "China", "中國");
    }

    /** Stores the country picker's choice. */
    public static void setCurrentCountry(IXCountry country) {
        SharedPreferencesUtils.getInstance().setCountry(new Gson().toJson(country));
    }

    /** The login state the broker's pages are told (isLoginUser): 1 a customer, 0 the visitor. */
    public static int getUserType() {
        return IXGuestUtils.isGuest() ? 0 : 1;
    }

    /** True when the picked country is mainland China. */
    public static boolean isChinaNative() {
        return "86".equals(getCurrentCountry().getCountryCode());
    }
}
