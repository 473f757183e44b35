package com.syveno.android.core.net.common.param;

import com.syveno.android.core.net.common.IXResponseParam;

/**
 * A reply as the links see it: the caller's view plus the sequence number that matches it to
 * its request.
 */
public class IXInnerResponseParam extends IXResponseParam {

    private long seq;

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }
}
