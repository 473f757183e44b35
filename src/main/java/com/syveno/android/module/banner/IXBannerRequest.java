package com.syveno.android.module.banner;

import com.syveno.android.core.config.IXBoConfig;
import com.syveno.android.core.config.IXConfig;
import com.syveno.android.core.net.ixhttp.callback.IXHttpCallBack;
import com.syveno.android.core.utils.HttpUtils;
import com.syveno.android.module.banner.bean.BannerRequestBean;

import java.util.HashMap;
import java.util.Map;

public class IXBannerRequest {

    private static final IXBannerRequest instance = new IXBannerRequest();

    /** Set once the home advert has been shown in this run. */
    public boolean hasShown;

    public static IXBannerRequest getInstance() {
        return instance;
    }

    /** A page (from 1) of the company's adverts for one place, e.g. "BANNER_ADVERTISEMENT". */
    public void reqBannerAdList(int pageIndex, int pageSize, String type, IXHttpCallBack<BannerRequestBean> callBack) {
        Map<String, String> form = new HashMap<>();
        form.put("companyId", String.valueOf(IXConfig.getCompanyId()));
        form.put("pageIndex", String.valueOf(pageIndex));
        form.put("pageSize", String.valueOf(pageSize));
        form.put("position", type);
        HttpUtils.post(IXBoConfig.URL_BANNER_ADVERTISEMENT, form, callBack);
    }
}
