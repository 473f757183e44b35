package com.syveno.android.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.bean.IXCompanyProperties;

import java.util.Locale;

/**
 * The app's stored settings, in one preferences file.
 */
public class SharedPreferencesUtils {

    private static final String PREFS_NAME = "ix_settings";
    private static final String COMPANY_ID = "company_id";
    private static final String COMPANY_NAME = "company_name";
    private static final String COMPANY_TOKEN = "company_token";
    private static final String API_LOGIN_NAME = "api_login_name";
    private static final String API_PUBLIC_KEY = "api_public_key";
    private static final String ACCOUNT_GROUPID = "account_groupid";

    private static final SharedPreferencesUtils instance = new SharedPreferencesUtils();

    public static SharedPreferencesUtils getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        return IXApplication.getIntance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored company properties, or null when none were saved.
     */
    public IXCompanyProperties getCompanyProperties() {
        SharedPreferences sp = sp();
        if (!sp.contains(COMPANY_ID)) {
            return null;
        }
        IXCompanyProperties properties = new IXCompanyProperties();
        properties.setCompanyId(sp.getString(COMPANY_ID, null));
        properties.setCompanyName(sp.getString(COMPANY_NAME, null));
        properties.setCompanyToken(sp.getString(COMPANY_TOKEN, null));
        properties.setApiLoginName(sp.getString(API_LOGIN_NAME, null));
        properties.setApiPublicKey(sp.getString(API_PUBLIC_KEY, null));
        return properties;
    }

    public void setCompanyProperties(IXCompanyProperties properties) {
        sp().edit()
                .putString(COMPANY_ID, properties.getCompanyId())
                .putString(COMPANY_NAME, properties.getCompanyName())
                .putString(COMPANY_TOKEN, properties.getCompanyToken())
                .putString(API_LOGIN_NAME, properties.getApiLoginName())
                .putString(API_PUBLIC_KEY, properties.getApiPublicKey())
                .apply();
    }

    /**
     * The group id of the current account, 0 before one is chosen.
     */
    public long getAccountGroupid() {
        return sp().getLong(ACCOUNT_GROUPID, 0);
    }

    public void setAccountGroupid(long accountGroupid) {
        sp().edit().putLong(ACCOUNT_GROUPID, accountGroupid).apply();
    }

    /**
     * The app's language, "zh_CN", "zh_TW" or "en_US", following the device's.
     */
    public String getCurrentLanguage() {
        Locale locale = Locale.getDefault();
        if (!"zh".equals(locale.getLanguage())) {
            return "en_US";
        }
        return "TW".equals(locale.getCountry()) || "HK".equals(locale.getCountry()) ? "zh_TW" : "zh_CN";
    }
}
