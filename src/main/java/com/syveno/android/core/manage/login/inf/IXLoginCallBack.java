package com.syveno.android.core.manage.login.inf;

import com.syveno.android.core.net.common.IXResponseParam;

/**
 * A login's result, called on a background thread. errorCode is the server's result as a
 * decimal string (IXDBUtils.getTips turns it into text), or "-999" when the trade link failed.
 */
public interface IXLoginCallBack {

    void onSuccess(IXResponseParam ixResponseParam);

    void onFailure(String errorCode, String errorMsg);

    void onDeviceFailure(IXResponseParam ixResponseParam);
}
