/*
 * Resolves connection settings and company identity. Host, port and base-URL getters read the
 * mutable ENVIRONNMENT each call, test LOCAL first and fall through to production values, except
 * the UDP pair. The company getters read the properties saved through SharedPreferencesUtils and
 * ask isCompanyFull whether the key, login name and id are non-empty; if any is empty, they return
 * a built-in fallback. Nothing is cached, so a newly saved record or a new environment value takes
 * effect on the next call.
 */
package com.syveno.android.core.config;

import android.text.TextUtils;

import com.syveno.android.core.bean.IXCompanyProperties;
import com.syveno.android.core.utils.SharedPreferencesUtils;

public class IXConfig {
    /**
     * This is not final and is read on every call. Any value other than exactly "UAT", "SIT" or
     * "LOCAL" (case-sensitive) selects the production hosts, including the default "prd". "LOCAL"
     * points every host at this machine, where the stand-ins in stubs/ serve. A null value
     * makes every host and port getter throw NullPointerException. Changing it only affects later
     * calls.
     */
    public static String ENVIRONNMENT = "prd";

    /** The stand-ins' base port on this machine (environment "LOCAL"); -Dix.local.port moves it. */
    private static final String LOCAL_HOST = "127.0.0.1";
    /**
     * Integer.getInteger falls back to 18000 when the property is unset or not a number. By
     * default, LOCAL then uses trade 18000, trade standby 18001, quote 18060, quote standby 18061,
     * web 18850 and report 18870. Integer addition wraps, so a base near Integer.MAX_VALUE gives
     * negative derived ports.
     */
    private static final int LOCAL_PORT = Integer.getInteger("ix.local.port", 18000);


    public static final long IX_CATA_ID_HK = 2108;  //港股
    public static final long IX_CATA_ID_US = 6002;  //美股


    /**
     * isCompanyFull does not look at the token, so once the key, login name and id are present,
     * the stored token is returned as it is, even if it is empty or null.
     */
    public static String getCompanyToken() {
        IXCompanyProperties properties = SharedPreferencesUtils.getInstance().getCompanyProperties();
        if (isCompanyFull(properties)) {//会员信息完整
            return properties.getCompanyToken();
        } else {//会员信息不全
            return "YOUR_COMPANY_TOKEN";
        }
    }

    public static long getCompanyId() {
        IXCompanyProperties properties = SharedPreferencesUtils.getInstance().getCompanyProperties();
        if (isCompanyFull(properties)) {//会员信息完整
            // Long.valueOf parses the stored id text. isCompanyFull only checks that the id is
            // non-empty, so text such as "12a" passes that check and then throws
            // NumberFormatException here.
            return Long.valueOf(properties.getCompanyId());
        } else {//会员信息不全
            return 1008;
        }
    }

    public static String getPublicKey() {
        IXCompanyProperties properties = SharedPreferencesUtils.getInstance().getCompanyProperties();
        if (isCompanyFull(properties)) {//会员信息完整
            // Only the PEM header and footer markers are removed, and line breaks inside the
            // stored key stay. For example, "-----BEGIN PUBLIC KEY-----\nAB\n-----END PUBLIC
            // KEY-----" yields "\nAB\n".
            return properties.getApiPublicKey()
                    .replace("-----BEGIN PUBLIC KEY-----", "")
                    .replace("-----END PUBLIC KEY-----", "");
        } else {//会员信息不全
            return "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCm7QaFbkZejacAIHcFrDNe9kbbHF+XK6OXw3lv//yuKo3i70ajijxakPYJTXqXPpAwA9+cbv5kSgq7EgQDjRBvt67PpTW9sgADa/syvE8Q1xpqjVNydq0uCVoucrGdUlnWHTrWXmayc6kPrjo+0TDZIvqhMICuapmRfICYfv9WbQIDAQAB";
        }
    }

    /**
     * 会员名称
     */
    public static String getCompanyName() {
        IXCompanyProperties properties = SharedPreferencesUtils.getInstance().getCompanyProperties();
        if (isCompanyFull(properties)) {//会员信息完整
            // The name is not among the fields isCompanyFull checks, so a complete record can
            // still yield a null or empty name.
            return properties.getCompanyName();
        } else {//会员信息不全
            return "Sample Brokerage";
        }
    }

    /**
     * 会员登录名
     */
    public static String getLoginName() {
        IXCompanyProperties properties = SharedPreferencesUtils.getInstance().getCompanyProperties();
        if (isCompanyFull(properties)) {//会员信息完整
            return properties.getApiLoginName();
        } else {//会员信息不全
            return "YOUR_API_LOGIN_NAME";
        }
    }

    public static String getTrade_Server_IP() {
        if (ENVIRONNMENT.equals("LOCAL"))
            return LOCAL_HOST;
        if (ENVIRONNMENT.equals("UAT"))
            return "203.0.113.1";
        if (ENVIRONNMENT.equals("SIT")) {
            return "192.168.35.217";
        }
        return "trade.broker.example";
    }

    public static String getHQ_Server_IP() {
        if (ENVIRONNMENT.equals("LOCAL"))
            return LOCAL_HOST;
        if (ENVIRONNMENT.equals("UAT"))
            return "203.0.113.2";
        if (ENVIRONNMENT.equals("SIT"))
            return "192.168.35.217";
        return "quote.broker.example";
    }

    public static int getHQ_Port() {
        if (ENVIRONNMENT.equals("LOCAL"))
            return LOCAL_PORT + 60;
        if (ENVIRONNMENT.equals("UAT"))
            return 21060;
        if (ENVIRONNMENT.equals("SIT")) {
            // SIT and production share 10060, so among the fixed ports only UAT differs.
            return 10060;
        }
        return 10060;
    }

    public static int getTrade_Port() {

        if (ENVIRONNMENT.equals("LOCAL"))
            return LOCAL_PORT;
        if (ENVIRONNMENT.equals("UAT"))
            return 21000;
        if (ENVIRONNMENT.equals("SIT"))
            return 10000;
        return 10000;
    }


    /**
     * Every value includes a scheme and an explicit port, and none ends with "/", so appending a
     * path that starts with "/" gives a single separator. Only production uses https.
     */
    public static String getAPI_DOMAIN_URL() {

        if (ENVIRONNMENT.equals("LOCAL"))
            return "http://" + LOCAL_HOST + ":" + (LOCAL_PORT + 850);
        if (ENVIRONNMENT.equals("UAT"))
            return "http://203.0.113.3:20850";
        if (ENVIRONNMENT.equals("SIT"))
            return "http://192.168.35.179:10850";

        return "https://sso.broker.example:443";
    }

    /**
     * In LOCAL and UAT, the front URL is that environment's API domain plus "/frontoffice_web".
     * SIT uses a different port and is the only value that ends with "/".
     */
    public static String getFront_URL() {

        if (ENVIRONNMENT.equals("LOCAL"))
            return "http://" + LOCAL_HOST + ":" + (LOCAL_PORT + 850) + "/frontoffice_web";
        if (ENVIRONNMENT.equals("UAT"))
            return "http://203.0.113.3:20850/frontoffice_web";
        if (ENVIRONNMENT.equals("SIT"))
            return "http://192.168.35.179:10830/frontoffice_web/";

        return "http://fo.broker.example:10830/frontoffice_web";
    }


    /**
     * In production, the standby quote and standby trade hosts are the same. In LOCAL, each
     * standby port is one above its primary.
     */
    public static String getQuoteStandbyLineURL() {
        if (ENVIRONNMENT.equals("LOCAL")) {
            return LOCAL_HOST;
        }
        if (ENVIRONNMENT.equals("SIT")) {
            return "192.168.35.218";
        } else if (ENVIRONNMENT.equals("UAT")) {
            return "203.0.113.2";
        } else {
            return "tradeback.broker.example";
        }
    }

    /**
     * Every branch but LOCAL returns 10060.
     */
    public static int getQuoteStandbyLinePort() {
        if (ENVIRONNMENT.equals("LOCAL")) {
            return LOCAL_PORT + 61;
        }
        if (ENVIRONNMENT.equals("SIT")) {
            return 10060;
        } else if (ENVIRONNMENT.equals("UAT")) {
            return 10060;
        } else {
            return 10060;
        }
    }


    public static String getTradeStandbyLineURL() {
        if (ENVIRONNMENT.equals("LOCAL")) {
            return LOCAL_HOST;
        }
        if (ENVIRONNMENT.equals("SIT")) {
            return "192.168.35.197";
        } else if (ENVIRONNMENT.equals("UAT")) {
            return "203.0.113.1";
        } else {
            return "tradeback.broker.example";
        }
    }

    public static int getTradeStandbyLinePort() {
        if (ENVIRONNMENT.equals("LOCAL")) {
            return LOCAL_PORT + 1;
        }
        if (ENVIRONNMENT.equals("SIT")) {
            return 10000;
        } else if (ENVIRONNMENT.equals("UAT")) {
            return 10000;
        } else {
            return 10000;
        }
    }

    /** The receiver of the page-load reports (UDPClient); only this machine's is known, elsewhere null. */
    public static String getUDP_Server_IP() {
        if (ENVIRONNMENT.equals("LOCAL"))
            return LOCAL_HOST;
        return null;
    }

    /**
     * The port does not depend on ENVIRONNMENT, so outside LOCAL it is still the base port plus
     * 870, while getUDP_Server_IP returns null.
     */
    public static int getUDP_Port() {
        return LOCAL_PORT + 870;
    }


    /**
     * 会员信息是否完整
     */
    public static boolean isCompanyFull(IXCompanyProperties properties) {
        // TextUtils.isEmpty is true only for null or zero length, so a single space counts as
        // present. All three fields have to pass for the record to count as complete.
        if (properties == null || TextUtils.isEmpty(properties.getApiPublicKey())
                || TextUtils.isEmpty(properties.getApiLoginName())
                || TextUtils.isEmpty(properties.getCompanyId())) {
            return false;
        } else {
            return true;
        }
    }


}
