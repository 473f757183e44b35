package com.syveno.android.core.common;

/**
 *   @desc   Intent传递时使用的key常量类
 */
public class IxExtrasKey {

    /* ------------------持仓------------------*/

    public static String IX_POSITION_ID = "com.syveno.stock.IX_POSITION_ID";


    // 持仓model
    public static final String IX_POSITION_MODEL = "com.syveno.stock.IX_POSITION_MODEL";

    // 筛选持仓列表之后回调参数
    public static final String FILTER_POSITION_RESULT = "com.syveno.stock.filter_position_result";
}
