package com.syveno.android.core.net.common;

/**
 * A reply as callers see it: the command, the error code (0 when the reply arrived) and the
 * protobuf body.
 */
public class IXResponseParam {

    private String cmd;
    private int errorCode;
    private byte[] body;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
}
