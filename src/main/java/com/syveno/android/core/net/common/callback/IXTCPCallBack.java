package com.syveno.android.core.net.common.callback;

import com.syveno.android.core.net.common.IXResponseParam;

/**
 * A request's result, called on a background thread: onSuccess when the reply arrived,
 * onFailure (with the error code set) when the link could not carry the request.
 */
public interface IXTCPCallBack {

    void onSuccess(IXResponseParam response);

    void onFailure(IXResponseParam response);
}
