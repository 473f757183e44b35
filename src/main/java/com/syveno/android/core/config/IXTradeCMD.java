/*
 * Defines command codes as constants, plus a local database file name. Most codes are
 * four-character strings drawn from 0-9 and a-f. Codes in one group share their first three
 * characters, and the last character picks the operation: in the symbol group, 1101 adds, 1102
 * updates, 1103 deletes and 1105 lists. The K-line repair codes are the exception and are held as
 * int values. Final fields are compile-time constants, while many others are plain static fields,
 * so a run-time assignment to one of those changes what every later read returns.
 */
package com.syveno.android.core.config;

import android.support.annotation.NonNull;

public class IXTradeCMD {
    public static String IX_PACKAGE = "";
    /**
     * The database name is fixed text, and nothing in this class varies it.
     */
    public static final String IXDB_NAME = "stock_prd.db";
    /**
     * Unlike the string codes, these five are int constants written in hex. Their last hex digit
     * follows the same pattern, with 4 used for a single get and 5 for a list.
     */
    public static final int CMD_KLINE_REPAIR_GET = 0x9704;
    public static final int CMD_KLINE_REPAIR_LIST = 0x9705;

    public static final int CMD_KLINE_REPAIR_UPDATE = 0x9702;
    public static final int CMD_KLINE_REPAIR_DELETE = 0x9703;
    public static final int CMD_KLINE_REPAIR_ADD = 0x9701;

    @NonNull
    public static String CMD_BALANCE_GET = "8914";

    public static final String CMD_USER_LOGIN = "1307";
    public static final String CMD_USER_LOGIN_INFO = "1309";
    /**
     * Read as hex, "130a" is the code that follows "1309". The user session codes run 1307, 1308,
     * 1309 and 130a, then 130c for CMD_USER_KICK_OUT, 130d for CMD_USER_KEEPALIVE, and then 1310
     * and 1311.
     */
    public static final String CMD_USER_LOGIN_ACCOUNT = "130a";
    @NonNull
    public static String CMD_SERVER_GET_TIME = "1006";
    public static final String CMD_SYMBOL_SUB_UPDATE = "8402";
    public static final String CMD_SYMBOL_SUB_ADD = "8401";
    public static final String CMD_SYMBOL_SUB_DELETE = "8403";
    public static final String CMD_SYMBOL_SUB_LIST = "8404";
    public static final String CMD_ACCOUNT_ADD = "1401";
    /**
     * The order list ends in 6, not the 5 used by the position, deal, account and symbol lists. A
     * new code therefore has to be checked against its own group rather than against the usual
     * pattern.
     */
    public static final String CMD_ORDER_LIST = "1706";
    public static final String CMD_ACCOUNT_UPDATE = "1402";
    public static final String CMD_ORDER_ADD = "1701";
    public static final String CMD_ORDER_ADD_BATCH = "170d";
    public static final String CMD_ORDER_CANCEL = "1703";
    public static final String CMD_ORDER_UPDATE = "1702";
    public static final String CMD_POSITION_ADD = "1901";
    public static final String CMD_POSITION_UPDATE = "1902";
    public static final String CMD_POSITION_LIST = "1905";
    public static final String CMD_DEAL_ADD = "1801";
    public static final String CMD_DEAL_LIST = "1805";
    /**
     * This catalog list code is final, while the add, update and delete codes of the same 800x
     * group further down are mutable fields.
     */
    public static final String CMD_SYMBOL_CATA_LIST = "8004";
    public static final String CMD_COMPANY_LIST = "2305";
    public static final String CMD_USER_ADD = "1301";
    //一定交易的命令
    @NonNull
    public static final String CMD_ACCOUNT_LIST = "1405";


    /**
     * 实际开发可用命令
     */
    //报价
    @NonNull
    public static String CMD_SYMBOL_ADD = "1101";
    @NonNull
    public static String CMD_SYMBOL_UPDATE = "1102";
    @NonNull
    public static String CMD_SYMBOL_DELETE = "1103";
    @NonNull
    public static final String CMD_SYMBOL_LIST = "1105";
    @NonNull
    public static String CMD_SYMBOL_CATA_ADD = "8001";
    @NonNull
    public static String CMD_SYMBOL_CATA_UPDATE = "8002";
    @NonNull
    public static String CMD_SYMBOL_CATA_DELETE = "8003";

    @NonNull
    public static final String CMD_HOLIDAY_LIST = "1c05";
    @NonNull
    public static String CMD_HOLIDAY_ADD = "1c01";
    @NonNull
    public static String CMD_HOLIDAY_UPDATE = "1c02";
    @NonNull
    public static String CMD_HOLIDAY_DELETE = "1c03";

    //休假分类
    @NonNull
    public static String CMD_HOLIDAY_CATA_ADD = "8601";
    @NonNull
    public static String CMD_HOLIDAY_CATA_UPDATE = "8602";
    @NonNull
    public static String CMD_HOLIDAY_CATA_DELETE = "8603";
    @NonNull
    public static String CMD_HOLIDAY_CATA_LIST = "8604";


//    一体式休假设置
    @NonNull
    public static String CMD_SCHEDULE_ADD = "1e01";
    @NonNull
    public static String CMD_SCHEDULE_UPDATE = "1e02";
    /**
     * item_schedule_delete holds "1E03" and CMD_SCHEDULE_DELETE holds "1e03". String.equals is
     * case-sensitive, so text that matches one of them does not match the other.
     */
    @NonNull
    public static String  item_schedule_delete= "1E03";
    @NonNull
    public static String CMD_SCHEDULE_DELETE = "1e03";
    @NonNull
    public static String CMD_SCHEDULE_LIST = "1e05";
    public static final String CMD_USER_LOGOUT = "1308";
    @NonNull
    public static String CMD_SCHEDULE_GET = "1e04";
    //report
    public static final String CMD_USER_LOGIN_DATA_TOTAL = "1310";
    public static final String CMD_USER_KEEPALIVE = "130d";
    public static final String CMD_USER_LOGIN_DATA = "1311";
    /**
     * "131C" is the only code in the report group with an upper-case letter, so the same case
     * sensitivity applies when it is compared with received text.
     */
    public static final String CMD_USER_DEAL_DATA = "131C";
    public static final String CMD_USER_DEAL_DATA_TOTAL = "131d";

    /**
     * The 89xx range holds several groups, told apart by the third character: 892x account group
     * symbol catalogs, 893x holiday margins, 894x schedule catalogs, 895x schedule margins, 896x
     * account groups, 897x hot symbols and 898x symbol labels. CMD_BALANCE_GET uses 8914.
     */
    @NonNull
    public static String CMD_ACCOUNTGROUPSYMBOLCATA_ADD = "8921";
    @NonNull
    public static String CMD_ACCOUNTGROUPSYMBOLCATA_UPDATE = "8922";
    @NonNull
    public static String CMD_ACCOUNTGROUPSYMBOLCATA_DELETE = "8923";
    @NonNull
    public static String CMD_ACCOUNTGROUPSYMBOLCATA_LIST = "8925";

    @NonNull
    public static String CMD_LANGUAGE_ADD = "8101";
    @NonNull
    public static String CMD_LANGUAGE_UPDATE = "8102";
    @NonNull
    public static String CMD_LANGUAGE_DELETE = "8103";
    @NonNull
    public static String CMD_LANGUAGE_LIST = "8105";


    @NonNull
    public static String CMD_SYMBOL_MARGIN_SET_ADD = "8201";
    @NonNull
    public static String CMD_SYMBOL_MARGIN_SET_UPDATE = "8202";
    @NonNull
    public static String CMD_SYMBOL_MARGIN_SET_DELETE = "8203";
    @NonNull
    public static String CMD_SYMBOL_MARGIN_SET_LIST = "8205";

    @NonNull
    public static String CMD_HOLIDAY_MARGIN_ADD = "8931";
    @NonNull
    public static String CMD_HOLIDAY_MARGIN_UPDATE = "8932";
    @NonNull
    public static String CMD_HOLIDAY_MARGIN_DELETE = "8933";
    @NonNull
    public static String CMD_HOLIDAY_MARGIN_LIST = "8935";

    @NonNull
    public static String CMD_SCHEDULE_CATA_ADD = "8941";
    @NonNull
    public static String CMD_SCHEDULE_CATA_UPDATE = "8942";
    @NonNull
    public static String CMD_SCHEDULE_CATA_DELETE = "8943";
    /**
     * The schedule catalog, hot symbol and quote delay lists end in 4 rather than 5, like the
     * subscription list 8404 and the holiday catalog list 8604.
     */
    @NonNull
    public static String CMD_SCHEDULE_CATA_LIST = "8944";

    @NonNull
    public static String CMD_SCHEDULE_MARGIN_ADD = "8951";
    @NonNull
    public static String CMD_SCHEDULE_MARGIN_UPDATE = "8952";
    @NonNull
    public static String CMD_SCHEDULE_MARGIN_DELETE = "8953";
    @NonNull
    public static String CMD_SCHEDULE_MARGIN_LIST = "8955";

    @NonNull
    public static String CMD_ACCOUNT_GROUP_ADD = "8961";
    @NonNull
    public static String CMD_ACCOUNT_GROUP_UPDATE = "8962";
    @NonNull
    public static String CMD_ACCOUNT_GROUP_DELETE = "8963";
    @NonNull
    public static String CMD_ACCOUNT_GROUP_LIST = "8965";


    @NonNull
    public static String CMD_SYMBOL_HOT_ADD = "8971";
    @NonNull
    public static String CMD_SYMBOL_HOT_UPDATE = "8972";
    @NonNull
    public static String CMD_SYMBOL_HOT_DELETE = "8973";
    @NonNull
    public static String CMD_SYMBOL_HOT_LIST = "8974";

    @NonNull
    public static String CMD_SYMBOL_LABEL_ADD = "8981";
    @NonNull
    public static String CMD_SYMBOL_LABEL_UPDATE = "8982";
    @NonNull
    public static String CMD_SYMBOL_LABEL_DELETE = "8983";
    @NonNull
    public static String CMD_SYMBOL_LABEL_LIST = "8985";

    @NonNull
    public static String CMD_QUOTE_DELAY_ADD = "9501";
    @NonNull
    public static String CMD_QUOTE_DELAY_UPDATE = "9502";
    @NonNull
    public static String CMD_QUOTE_DELAY_DELETE = "9503";
    @NonNull
    public static String CMD_QUOTE_DELAY_LIST = "9504";
    //踢人，单点登录

    @NonNull
    public static String CMD_USER_KICK_OUT = "130c";


    @NonNull
    public static String CMD_MAX="8975";

        /**
         * The version codes form a 260x group with add, update and delete but no list code in this
         * class, and they use lower-case item_ names.
         */
        @NonNull
    public static String item_version_add = "2601";
@NonNull
    public static String item_version_update = "2602";
@NonNull
    public static String item_version_delete = "2603";

    // Pushes that have a handler but had no code: the project's own, used by the app and the
    // trade stand-in alike.
    @NonNull
    public static String CMD_COMPANY_ADD = "2301";
    @NonNull
    public static String CMD_COMPANY_UPDATE = "2302";
    @NonNull
    public static String CMD_COMPANY_DELETE = "2303";

    /**
     * The group symbol codes (910x) and group symbol catalog codes (920x) differ in the second
     * character. Both groups end their list code in 5.
     */
    @NonNull
    public static String CMD_GROUP_SYMBOL_ADD = "9101";
    @NonNull
    public static String CMD_GROUP_SYMBOL_UPDATE = "9102";
    @NonNull
    public static String CMD_GROUP_SYMBOL_DELETE = "9103";
    @NonNull
    public static String CMD_GROUP_SYMBOL_LIST = "9105";

    @NonNull
    public static String CMD_GROUP_SYMBOL_CATA_ADD = "9201";
    @NonNull
    public static String CMD_GROUP_SYMBOL_CATA_UPDATE = "9202";
    @NonNull
    public static String CMD_GROUP_SYMBOL_CATA_DELETE = "9203";
    @NonNull
    public static String CMD_GROUP_SYMBOL_CATA_LIST = "9205";

    /**
     * The secure device codes (930x) and EOD time codes (960x) follow the same 1, 2, 3, 5 endings.
     */
    @NonNull
    public static String CMD_SECURE_DEV_ADD = "9301";
    @NonNull
    public static String CMD_SECURE_DEV_UPDATE = "9302";
    @NonNull
    public static String CMD_SECURE_DEV_DELETE = "9303";
    @NonNull
    public static String CMD_SECURE_DEV_LIST = "9305";

    @NonNull
    public static String CMD_EOD_TIME_ADD = "9601";
    @NonNull
    public static String CMD_EOD_TIME_UPDATE = "9602";
    @NonNull
    public static String CMD_EOD_TIME_DELETE = "9603";
    @NonNull
    public static String CMD_EOD_TIME_LIST = "9605";

    /**
     * The five LP groups share the prefix 98, and the third character picks the group: 980x
     * LPCHANNEL, 981x LPCHACC, 982x LPCHANNEL_SYMBOL, 983x LPCHACC_SYMBOL and 984x LPIB_BIND. Each
     * group ends in 1, 2, 3 and 5.
     */
    @NonNull
    public static String CMD_LPCHANNEL_ADD = "9801";
    @NonNull
    public static String CMD_LPCHANNEL_UPDATE = "9802";
    @NonNull
    public static String CMD_LPCHANNEL_DELETE = "9803";
    @NonNull
    public static String CMD_LPCHANNEL_LIST = "9805";

    @NonNull
    public static String CMD_LPCHACC_ADD = "9811";
    @NonNull
    public static String CMD_LPCHACC_UPDATE = "9812";
    @NonNull
    public static String CMD_LPCHACC_DELETE = "9813";
    @NonNull
    public static String CMD_LPCHACC_LIST = "9815";

    @NonNull
    public static String CMD_LPCHANNEL_SYMBOL_ADD = "9821";
    @NonNull
    public static String CMD_LPCHANNEL_SYMBOL_UPDATE = "9822";
    @NonNull
    public static String CMD_LPCHANNEL_SYMBOL_DELETE = "9823";
    @NonNull
    public static String CMD_LPCHANNEL_SYMBOL_LIST = "9825";

    @NonNull
    public static String CMD_LPCHACC_SYMBOL_ADD = "9831";
    @NonNull
    public static String CMD_LPCHACC_SYMBOL_UPDATE = "9832";
    @NonNull
    public static String CMD_LPCHACC_SYMBOL_DELETE = "9833";
    @NonNull
    public static String CMD_LPCHACC_SYMBOL_LIST = "9835";

    @NonNull
    public static String CMD_LPIB_BIND_ADD = "9841";
    @NonNull
    public static String CMD_LPIB_BIND_UPDATE = "9842";
    @NonNull
    public static String CMD_LPIB_BIND_DELETE = "9843";
    @NonNull
    public static String CMD_LPIB_BIND_LIST = "9845";


}
