package com.syveno.android.module.me;

import com.syveno.android.core.config.IXBoConfig;
import com.syveno.android.core.net.ixhttp.callback.IXHttpCallBack;
import com.syveno.android.core.utils.HttpUtils;
import com.syveno.android.module.login.bean.VerifiCode;

import java.util.Map;

/**
 * Back-office calls of the account screens. The form fields are the callers' own (an RSA-encrypted
 * "param" next to loginName or _apiUser, except for the code check).
 */
public class IXSettingHttpOperate {

    /** The generic API: the route is the _url inside the encrypted param. */
    public static void reuestServer(Map<String, String> params, IXHttpCallBack<Object> callBack) {
        HttpUtils.post(IXBoConfig.API_INVOKE, params, callBack);
    }

    /** Sends a verification code, type 0 by SMS, 1 by e-mail; the reply is read into the callback's type. */
    public static <T> void getValicode(short type, Map<String, String> params, IXHttpCallBack<T> callBack) {
        HttpUtils.post(type == 1 ? IXBoConfig.API_GET_EMAIL_VERIFICODE : IXBoConfig.API_GET_UNBRASH_VERIFICODE,
                params, callBack);
    }

    public static void checkVerifyCode(Map<String, String> params, IXHttpCallBack<VerifiCode> callBack) {
        HttpUtils.post(IXBoConfig.API_CHECK_VERIFICODE, params, callBack);
    }
}
