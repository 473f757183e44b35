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

    // Account screens: the stored login, the remember tick, language and country.
    private static final String EMAIL = "email";
    private static final String TEL_NUMBER = "tel_number";
    private static final String PASSWORD = "password";
    private static final String IS_CHECKED = "is_checked";
    private static final String ACCOUNT_ID = "account_id";
    private static final String COUNTRY = "country";

    public String getEmail() {
        return sp().getString(EMAIL, "");
    }

    public void setEmail(String email) {
        sp().edit().putString(EMAIL, email).apply();
    }

    public String getTelNumber() {
        return sp().getString(TEL_NUMBER, "");
    }

    public void setTelNumber(String telNumber) {
        sp().edit().putString(TEL_NUMBER, telNumber).apply();
    }

    /** The password as the login sent it (MD5 hex). */
    public void setPassword(String password) {
        sp().edit().putString(PASSWORD, password).apply();
    }

    /** The login screen's "remember password" tick; ticked until the user unticks it. */
    public boolean getIsChecked() {
        return sp().getBoolean(IS_CHECKED, true);
    }

    public void setIsChecked(boolean checked) {
        sp().edit().putBoolean(IS_CHECKED, checked).apply();
    }

    /** The logged-in trade account, 0 when none. */
    public long getAccountId() {
        return sp().getLong(ACCOUNT_ID, 0);
    }

    /** The language of the codes sent by SMS and e-mail: the app's language. */
    public String getMessageLanguage() {
        return getCurrentLanguage();
    }

    /** The picked country as JSON, or null when none was picked. */
    public String getCountry() {
        return sp().getString(COUNTRY, null);
    }

    public void setCountry(String countryJson) {
        sp().edit().putString(COUNTRY, countryJson).apply();
    }

    /** How the user last logged in: 2 e-mail, 3 phone (0 before any login). */
    public int getLoginType() {
        return sp().getInt("login_type", 0);
    }

    public void setLoginType(int loginType) {
        sp().edit().putInt("login_type", loginType).apply();
    }

    public void setAccountId(long accountId) {
        sp().edit().putLong(ACCOUNT_ID, accountId).apply();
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

    /**
     * The group id of the current account, 0 before one is chosen.
     */
    public long getAccountGroupid() {
        return sp().getLong(ACCOUNT_GROUPID, 0);
    }

    public void setAccountGroupid(long accountGroupid) {
        sp().edit().putLong(ACCOUNT_GROUPID, accountGroupid).apply();
    }

    /** The customer's id at the back office: the user id of the login. */
    public long getGts2CustomerId() {
        return getUserId();
    }

    /** The main screen's tab (MainFragment) last chosen. */
    public void setCurrentTabPageIndex(int index) {
        sp().edit().putInt("current_tab_page_index", index).apply();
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
