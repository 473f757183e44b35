package com.syveno.android.core.net.common.param;

/**
 * A request on one of the TCP links: its command, sequence number and protobuf body.
 */
public class IXInnerRequestParam {

    private long seq;
    private String cmd;
    private byte[] body;

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
}
