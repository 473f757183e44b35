/*
 * Builds and posts one page request for the account's trade report. The query fields, a timestamp
 * and the route go into a map, which is serialized and RSA-encrypted into param. That param is
 * posted with the login name as _apiUser to the report URL, and the reply goes to the caller's
 * callback.
 */
package com.syveno.android.module.position;

import com.syveno.android.core.bean.IXTradeReport;
import com.syveno.android.core.config.IXBoConfig;
import com.syveno.android.core.config.IXConfig;
import com.syveno.android.core.net.ixhttp.callback.IXHttpCallBack;
import com.syveno.android.core.utils.HttpUtils;
import com.syveno.android.core.utils.IXRsaBCUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class IXTradeReportRequest {

    private static final IXTradeReportRequest instance = new IXTradeReportRequest();

    public static IXTradeReportRequest getInstance() {
        return instance;
    }

    /** A page (from 1) of the account's deals, newest first; throws when the key is unusable. */
    public void reqTradeReportPage(long accountId, int pageIndex, int pageSize, IXHttpCallBack<IXTradeReport> callBack) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("accountId", String.valueOf(accountId));
        // Pages are counted from 1; IXDealHistoryActivity passes pageIndex + 1 for this reason.
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        // The current time in milliseconds goes inside the encrypted param, so the encrypted input
        // differs on every call.
        map.put("_timestamp", String.valueOf(System.currentTimeMillis()));
        // The route appears twice: URL-encoded inside the encrypted param as _url, and again as
        // the URL that is posted to.
        map.put("_url", URLEncoder.encode(IXBoConfig.URL_TRADE_REPORT, "utf-8"));
        Map<String, String> form = new HashMap<>();
        form.put("_apiUser", IXConfig.getLoginName());
        form.put("param", IXRsaBCUtils.encrypt(IXRsaBCUtils.getPublicKey(), HttpUtils.buildParam(map)));
        HttpUtils.post(IXBoConfig.URL_TRADE_REPORT, form, callBack);
    }
}
