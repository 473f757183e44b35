/*
 * Holds one waiting request's cmd and observer, as IXTCPManager keeps them under its seq in the
 * quote or trade map.
 */
package com.syveno.android.core.net.ixtcp;

import com.syveno.android.core.net.common.callback.IXInnerTCPCallBack;

/**
 * A waiting request: its command and the observer that gets its reply.
 */
public class IXInnerCallBackBean {

    private String cmd;
    private IXInnerTCPCallBack observer;
    private int sequenceNo;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public IXInnerTCPCallBack getObserver() {
        return observer;
    }

    public void setObserver(IXInnerTCPCallBack observer) {
        this.observer = observer;
    }

    public void setSequenceNo(int sequenceNo) {
        this.sequenceNo = sequenceNo;
    }
}
