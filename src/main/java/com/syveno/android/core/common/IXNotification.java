/*
 * Defines string identifiers that tag notifications about changes to data sets such as margin
 * settings, schedules, holidays, symbols, groups, orders, positions and accounts. The sender and
 * the receiver must use the same constant, because only an exact string match ties a notice to its
 * handler. Most values repeat the constant's name after a shared package-style prefix, but
 * LINE_BRANCH_CHANGED, KLINE_DAY_DATA and KLINE_DATA use different text. To search logs or code by
 * string for these, use the value, not the name.
 */
package com.syveno.android.core.common;

/**
 * All members are static final String literals, so they are compile-time constants that Java
 * copies into each class that uses them. Changing a value means recompiling those classes;
 * otherwise the old and new strings will not match.
 */
public class IXNotification {
    //保证金组改动
    public static final String NOTICE_MARGIN_SET_ADD = "com.syveno.stock.NOTICE_MARGIN_SET_ADD";
    /**
     * Most families repeat the ADD, DEL, UPDATE and LIST_ADD suffixes, with LIST_ADD kept as a
     * value separate from ADD. Any new value must differ from every other value here, or two
     * notices could not be told apart.
     */
    public static final String NOTICE_MARGIN_SET_DEL = "com.syveno.stock.NOTICE_MARGIN_SET_DEL";
    public static final String NOTICE_MARGIN_SET_UPDATE = "com.syveno.stock.NOTICE_MARGIN_SET_UPDATE";
    public static final String NOTICE_MARGIN_SET_LIST_ADD = "com.syveno.stock.NOTICE_MARGIN_SET_LIST_ADD";
    //保证金设置表改动
    public static final String NOTICE_SCHEDULE_MARGIN_ADD = "com.syveno.stock.NOTICE_SCHEDULE_MARGIN_ADD";
    /**
     * The schedule margin family differs from the margin group family only by the SCHEDULE_ part
     * of the text, so a typo there could make one family's value equal the other's.
     */
    public static final String NOTICE_SCHEDULE_MARGIN_DEL = "com.syveno.stock.NOTICE_SCHEDULE_MARGIN_DEL";
    public static final String NOTICE_SCHEDULE_MARGIN_UPDATE = "com.syveno.stock.NOTICE_SCHEDULE_MARGIN_UPDATE";
    public static final String NOTICE_SCHEDULE_MARGIN_LIST_ADD = "com.syveno.stock.NOTICE_SCHEDULE_MARGIN_LIST_ADD";
    //排程节假日同步完成
    public static final String NOTICE_SCHEDULE_HOLIDAY_LIST_DISPATCH_FINISHED = "com.syveno.stock.NOTICE_SCHEDULE_HOLIDAY_LIST_DISPATCH_FINISHED";

    //分布排程分类
    public static final String NOTICE_SCHEDULE_CATA_UPDATE = "com.syveno.stock.NOTICE_SCHEDULE_CATA_UPDATE";
    /**
     * SCHEDULE_CATA values use the same suffix set as the plain schedule family below, while the
     * holiday category family uses HOLIDAY_CATA instead.
     */
    public static final String NOTICE_SCHEDULE_CATA_DEL = "com.syveno.stock.NOTICE_SCHEDULE_CATA_DEL";
    public static final String NOTICE_SCHEDULE_CATA_ADD = "com.syveno.stock.NOTICE_SCHEDULE_CATA_ADD";
    public static final String NOTICE_SCHEDULE_CATA_LIST_ADD = "com.syveno.stock.NOTICE_SCHEDULE_CATA_LIST_ADD";
    //排程
    public static final String NOTICE_SCHEDULE_UPDATE = "com.syveno.stock.NOTICE_SCHEDULE_UPDATE";
    /**
     * The plain schedule family and the holiday family share one suffix pattern, so their values
     * differ only by the SCHEDULE or HOLIDAY part.
     */
    public static final String NOTICE_SCHEDULE_DEL = "com.syveno.stock.NOTICE_SCHEDULE_DEL";
    public static final String NOTICE_SCHEDULE_ADD = "com.syveno.stock.NOTICE_SCHEDULE_ADD";
    public static final String NOTICE_SCHEDULE_LIST_ADD = "com.syveno.stock.NOTICE_SCHEDULE_LIST_ADD";
    //节假日
    public static final String NOTICE_HOLIDAY_UPDATE = "com.syveno.stock.NOTICE_HOLIDAY_UPDATE";
    public static final String NOTICE_HOLIDAY_DEL = "com.syveno.stock.NOTICE_HOLIDAY_DEL";
    public static final String NOTICE_HOLIDAY_ADD = "com.syveno.stock.NOTICE_HOLIDAY_ADD";
    public static final String NOTICE_HOLIDAY_LIST_ADD = "com.syveno.stock.NOTICE_HOLIDAY_LIST_ADD";

    //节假日排程分类
    public static final String NOTICE_HOLIDAY_CATA_UPDATE = "com.syveno.stock.NOTICE_HOLIDAY_CATA_UPDATE";
    public static final String NOTICE_HOLIDAY_CATA_DEL = "com.syveno.stock.NOTICE_HOLIDAY_CATA_DEL";
    public static final String NOTICE_HOLIDAY_CATA_ADD = "com.syveno.stock.NOTICE_HOLIDAY_CATA_ADD";
    public static final String NOTICE_HOLIDAY_CATA_LIST_ADD = "com.syveno.stock.NOTICE_HOLIDAY_CATA_LIST_ADD";

    //个股
    public static final String NOTICE_SYMBOL_UPDATE = "com.syveno.stock.NOTICE_SYMBOL_UPDATE";
    /**
     * The symbol family spells deletion as DELETE, not DEL as most other families do, so a string
     * built as the prefix plus "DEL" would not match it.
     */
    public static final String NOTICE_SYMBOL_DELETE = "com.syveno.stock.NOTICE_SYMBOL_DELETE";
    public static final String NOTICE_SYMBOL_ADD = "com.syveno.stock.NOTICE_SYMBOL_ADD";
    /**
     * The HOT and SUB symbol values are distinct strings from the plain symbol ones.
     * NOTICE_SYMBOL_SUB_ADD has no matching update or delete value here.
     */
    public static final String NOTICE_SYMBOL_HOT_ADD = "com.syveno.stock.NOTICE_SYMBOL_HOT_ADD";
    public static final String NOTICE_SYMBOL_HOT_UPDATE = "com.syveno.stock.NOTICE_SYMBOL_HOT_UPDATE";
    public static final String NOTICE_SYMBOL_HOT_DELETE = "com.syveno.stock.NOTICE_SYMBOL_HOT_DELETE";
    public static final String NOTICE_SYMBOL_CATA_UPDATE = "com.syveno.stock.NOTICE_SYMBOL_CATA_UPDATE";
    public static final String NOTICE_SYMBOL_CATA_DELETE = "com.syveno.stock.NOTICE_SYMBOL_CATA_DELETE";
    public static final String NOTICE_SYMBOL_CATA_ADD = "com.syveno.stock.NOTICE_SYMBOL_CATA_ADD";
    public static final String NOTICE_SYMBOL_SUB_ADD = "com.syveno.stock.NOTICE_SYMBOL_SUB_ADD";

    //分组
    public static final String NOTICE_GROUP_SYMBOL_UPDATE = "com.syveno.stock.NOTICE_GROUP_SYMBOL_UPDATE";
    /**
     * The group symbol family and its category family below differ only in the CATA_ part of the
     * text.
     */
    public static final String NOTICE_GROUP_SYMBOL_DEL = "com.syveno.stock.NOTICE_GROUP_SYMBOL_DEL";
    public static final String NOTICE_GROUP_SYMBOL_ADD = "com.syveno.stock.NOTICE_GROUP_SYMBOL_ADD";
    public static final String NOTICE_GROUP_SYMBOL_LIST_ADD = "com.syveno.stock.NOTICE_GROUP_SYMBOL_LIST_ADD";
    //分组分类
    public static final String NOTICE_GROUP_SYMBOL_CATA_UPDATE = "com.syveno.stock.NOTICE_GROUP_SYMBOL_CATA_UPDATE";
    public static final String NOTICE_GROUP_SYMBOL_CATA_DEL = "com.syveno.stock.NOTICE_GROUP_SYMBOL_CATA_DEL";
    public static final String NOTICE_GROUP_SYMBOL_CATA_ADD = "com.syveno.stock.NOTICE_GROUP_SYMBOL_CATA_ADD";
    public static final String NOTICE_GROUP_SYMBOL_CATA_LIST_ADD = "com.syveno.stock.NOTICE_GROUP_SYMBOL_CATA_LIST_ADD";

    //决定是否刷新行情订阅
    public static final String NEED_REFRESH_HQ_SCRIBE = "com.syveno.stock.NEED_REFRESH_HQ_SCRIBE";
    //开户审核通过
    public static final String NOTICE_OPEN_ACCOUNT_APPROVED = "com.syveno.stock.NOTICE_OPEN_ACCOUNT_APPROVED";

    /**
     * Stands alone, with no update or delete value paired with it in this class.
     */
    public static final String NOTICE_AUTHOR_ADD = "com.syveno.stock.NOTICE_AUTHOR_ADD";

    /**线图和柱图变化的广播*/
    public static final String LINE_BRANCH_CHANGED = "com.syveno.stock.NOTICE_LINE_BRANCH_CHANGED";

    // 交易托管服务器行情 --- start ---
    // 公司改动
    public static final String NOTICE_COMPANY_UPDATE = "com.syveno.stock.NOTICE_COMPANY_UPDATE";
    /**
     * Unlike most families, company notices have only update and add values, with no delete value.
     */
    public static final String NOTICE_COMPANY_ADD = "com.syveno.stock.NOTICE_COMPANY_ADD";

    // 分组品种改动通知
    public static final String NOTICE_GAINS_UPDATE = "com.syveno.stock.NOTICE_GAINS_UPDATE";
    // 成交改动
    public static final String NOTICE_DEAL_UPDATE = "com.syveno.stock.NOTICE_DEAL_UPDATE";
    // 日K数据
    public static final String KLINE_DAY_DATA = "com.syveno.stock.NOTICE_DAY_LINE_DATA";
    // 非日k的业务
    public static final String KLINE_DATA = "com.syveno.stock.NOTICE_KLINE_DATA";

    // 个股样式变化的通知识别码
    public static final String NOTICE_TYPE_STYLE_CHANGE = "com.syveno.stock.NOTICE_TYPE_STYLE_CHANGE";

    // 结算时间更新
    public static final String NOTICE_EOD_TIME_UPDATE = "com.syveno.stock.NOTICE_EOD_TIME_UPDATE";
    // 交易托管服务器行情 --- end ---

    // 订单新增
    public static final String NOTICE_ORDER_ADD = "com.syveno.stock.NOTICE_ORDER_ADD";
    // 订单更新
    public static final String NOTICE_ORDER_UPDATE = "com.syveno.stock.NOTICE_ORDER_UPDATE";

    /**
     * 当前持仓列表增删改的通知
     */
    // 新增
    public static final String NOTICE_POSITION_ADD = "com.syveno.stock.NOTICE_POSITION_ADD";
    // 删除
    public static final String NOTICE_POSITION_DELETE = "com.syveno.stock.NOTICE_POSITION_DELETE";
    // 修改
    public static final String NOTICE_POSITION_EDIT = "com.syveno.stock.NOTICE_POSITION_EDIT";
    // 修改 持仓筛选
    public static final String NOTICE_POSITION_FILTER_EDIT = "com.syveno.stock.NOTICE_POSITION_FILTER_EDIT";
    // 修改 单个持仓所属的报价数据
    public static final String NOTICE_POSITION_PRICE_UPDATE = "com.syveno.stock.NOTICE_POSITION_PRICE_UPDATE";
    // 汇总数据更新
    public static final String NOTICE_POSITION_UPDATE = "com.syveno.stock.NOTICE_POSITION_UPDATE";

    // 切换进入的账户
    public static final String NOTICE_ACCOUNT_SWITCH = "com.syveno.stock.NOTICE_ACCOUNT_SWITCH";
    // 账户信息更新
    public static final String NOTICE_ACCOUNT_UPDATE = "com.syveno.stock.NOTICE_ACCOUNT_UPDATE";
    // 账户列表新增广播
    public static final String NOTICE_ACCOUNT_LIST_ADD = "com.syveno.stock.NOTICE_ACCOUNT_LIST_ADD";
    // 新增账户组
    public static final String NOTICE_ACCOUNT_GROUP_ADD = "com.syveno.stock.NOTICE_ACCOUNT_GROUP_ADD";
}
