/*
 * Posts a version check to URL_GET_LATEST_VERSION as a form holding the configured company id and
 * the fixed platform "android", and hands the reply to the caller's callback.
 */
package com.syveno.android.module.upgrade;

import com.syveno.android.core.config.IXBoConfig;
import com.syveno.android.core.config.IXConfig;
import com.syveno.android.core.net.ixhttp.callback.IXHttpCallBack;
import com.syveno.android.core.utils.HttpUtils;
import com.syveno.android.module.upgrade.bean.AppLatestVersionBean;

import java.util.HashMap;
import java.util.Map;

public class IXAppUpdateRequest {

    private static final IXAppUpdateRequest instance = new IXAppUpdateRequest();

    /**
     * One instance, built eagerly and shared by all callers; it holds no state.
     */
    public static IXAppUpdateRequest getInstance() {
        return instance;
    }

    /** The latest Android version the company publishes, with its download URL. */
    public void checkVersion(IXHttpCallBack<AppLatestVersionBean> callBack) {
        Map<String, String> form = new HashMap<>();
        form.put("companyId", String.valueOf(IXConfig.getCompanyId()));
        form.put("platform", "android");
        HttpUtils.post(IXBoConfig.URL_GET_LATEST_VERSION, form, callBack);
    }
}
