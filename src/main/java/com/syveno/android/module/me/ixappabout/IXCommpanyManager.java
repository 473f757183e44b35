/*
 * Fetches a company's properties from the back office through one shared, eagerly created
 * instance; the reply goes straight to the caller's callback.
 */
package com.syveno.android.module.me.ixappabout;

import com.syveno.android.core.bean.IXCompanyProperties;
import com.syveno.android.core.config.IXBoConfig;
import com.syveno.android.core.net.ixhttp.callback.IXHttpCallBack;
import com.syveno.android.core.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class IXCommpanyManager {

    private static final IXCommpanyManager instance = new IXCommpanyManager();

    public static IXCommpanyManager getInstance() {
        return instance;
    }

    /** The company's API credentials; asked in clear, since its key is what comes back. */
    public void getCommpanyProperties(String companyId, IXHttpCallBack<IXCompanyProperties> callBack) {
        Map<String, String> form = new HashMap<>();
        // The id is posted as given, in a plain form field, with no null or empty check here.
        form.put("companyId", companyId);
        HttpUtils.post(IXBoConfig.URL_GET_COMMPANY_PROPERTIES, form, callBack);
    }
}
