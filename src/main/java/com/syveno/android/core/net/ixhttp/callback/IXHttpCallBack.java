package com.syveno.android.core.net.ixhttp.callback;

/**
 * Answer of a back-office request, delivered on the main thread. T is the type the reply is read
 * into; a failure gives the server's code (hex text such as "0x500106"), the HTTP status, or
 * "-1" when the server could not be reached or answered no JSON.
 */
public interface IXHttpCallBack<T> {

    void onSuccess(T result);

    void onFailure(String code, String message);
}
