package com.syveno.android.core.net.common.callback;

import com.syveno.android.core.net.common.param.IXInnerResponseParam;

/**
 * The observer IXTCPManager calls with a request's reply; it hands the reply on to the caller's
 * IXTCPCallBack by its error code.
 */
public class IXInnerTCPCallBack {

    private IXTCPCallBack ixTCPCallBack;

    public void setIXTCPCallBack(IXTCPCallBack ixTCPCallBack) {
        this.ixTCPCallBack = ixTCPCallBack;
    }

    public void onResponse(IXInnerResponseParam response) {
        if (ixTCPCallBack == null) {
            return;
        }
        if (response.getErrorCode() == 0) {
            ixTCPCallBack.onSuccess(response);
        } else {
            ixTCPCallBack.onFailure(response);
        }
    }
}
