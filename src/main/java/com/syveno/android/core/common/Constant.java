package com.syveno.android.core.common;

import java.util.HashMap;
import java.util.Map;

public class Constant {

    /** The servers' result code for success. */
    public static final int RESULT_OK = 0;

    /** Text colours of the two directions of a trade (see each screen for which is which). */
    public static int green = 0xFF1A9E5C;
    public static int red = 0xFFE55F45;

    /** The market of a symbol category (item_symbol_cata.marketid), by id. */
    public static final Map<Integer, String> marketMarketName = new HashMap<>();

    static {
        marketMarketName.put(1, "FX");
        marketMarketName.put(2, "METAL");
        marketMarketName.put(3, "SH");
        marketMarketName.put(4, "SZ");
        marketMarketName.put(5, "HK");
        marketMarketName.put(6, "US");
    }

    /** USD to CNY (SH and SZ) and to HKD (HK), for the commissions of those markets. */
    public static double rateUSDCNY = 7.1;
    public static double rateUSDHKD = 7.8;

    /** The colours of symbol labels, by item_symbol_label.colour. */
    public static final int[] colors = {0xFFE55F45, 0xFFE57D38, 0xFF52ACFF, 0xFF1A9E5C};

    /** The shared guest account that the login screen's close button logs in with. */
    public static final String VISITOR_EMAIL = "visitor@syveno.example";
    public static final String VISITOR_PWD = "visitor8888";

    /** The state sent with a WeChat sign-in request. */
    public static final String WX_STATE_LOGIN = "ix_wx_login";

    /** The channel-tracking page that registration loads; none is served here. */
    public static final String CHANNEL_TRACE_1 = "about:blank";

    /** The platform name sent to the back office. */
    public static final String platform = "android";

    /** Set by the update check when a newer version may be installed (IXAppUpdateManager). */
    public static boolean hasNewVersion = false;
    public static String newVersion = "";
}
