package com.syveno.android.core.bean.tcp.struct;

import java.io.Serializable;

/**
 * A quoted symbol: its market (the symbol category's market id) and its symbol id.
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
