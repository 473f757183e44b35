package com.syveno.android.core.utils.executor;

import com.syveno.android.core.net.common.param.IXInnerRequestParam;

/**
 * A named task; the name shows in logs. It can carry the request it works on.
 */
public abstract class IXRunnable implements Runnable {

    private final String name;

    private IXInnerRequestParam ixInnerRequestParam;

    public IXRunnable(String name) {
        this.name = name;
    }

    public IXInnerRequestParam getIxInnerRequestParam() {
        return ixInnerRequestParam;
    }

    public void setIxInnerRequestParam(IXInnerRequestParam ixInnerRequestParam) {
        this.ixInnerRequestParam = ixInnerRequestParam;
    }

    @Override
    public String toString() {
        return name;
    }
}
