package com.syveno.android.core.bean.tcp.struct;

import java.io.Serializable;

/**
 * A symbol as the quote link names it: the market (exchange) id and the symbol id. On the wire:
 * int32 exchange id, int64 symbol id.
 */
public class IXStkID implements Serializable {

    private int cExchID;
    private long nCodeID;

    public int getcExchID() {
        return cExchID;
    }

    public void setcExchID(int cExchID) {
        this.cExchID = cExchID;
    }

    public long getnCodeID() {
        return nCodeID;
    }

    public void setnCodeID(long nCodeID) {
        this.nCodeID = nCodeID;
    }
}
