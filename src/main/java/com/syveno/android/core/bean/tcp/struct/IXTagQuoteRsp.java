package com.syveno.android.core.bean.tcp.struct;

import java.io.Serializable;

/**
 * A symbol's latest price: nPrice is the price times 10^digits of the symbol.
 */
public class IXTagQuoteRsp implements Serializable {

    private IXStkID stk;
    private int nPrice;

    public IXStkID getStk() {
        return stk;
    }

    public void setStk(IXStkID stk) {
        this.stk = stk;
    }

    public int getnPrice() {
        return nPrice;
    }

    public void setnPrice(int nPrice) {
        this.nPrice = nPrice;
    }
}
