package com.syveno.android.core.net.common;

/**
 * The monitor a synchronous request waits on (kept in IXTCPManager.mLockMap under its cmd); the
 * reader sets the reply and notifies.
 */
public class ResponseLock {

    private final String cmd;

    private volatile Object message;

    public ResponseLock(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }
}
