package com.syveno.android.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.bean.IXCompanyProperties;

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

    /** How the user last logged in: 2 e-mail, 3 phone (0 before any login). */
    public int getLoginType() {
        return sp().getInt("login_type", 0);
    }

    public void setLoginType(int loginType) {
        sp().edit().putInt("login_type", loginType).apply();
    }

    /** The logged-in user's current trade account, 0 before login. */
    public long getAccountId() {
        return sp().getLong("account_id", 0);
    }

    public void setAccountId(long accountId) {
        sp().edit().putLong("account_id", accountId).apply();
    }

    public long getUserId() {
        return sp().getLong("user_id", 0);
    }

    public void setUserId(long userId) {
        sp().edit().putLong("user_id", userId).apply();
    }

    public String getCustomerNo() {
        return sp().getString("customer_no", "");
    }

    public void setCustomerNo(String customerNo) {
        sp().edit().putString("customer_no", customerNo).apply();
    }
}
