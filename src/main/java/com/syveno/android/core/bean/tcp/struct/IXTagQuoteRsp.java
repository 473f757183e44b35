package com.syveno.android.core.bean.tcp.struct;

import java.io.Serializable;

/**
 * A price tick of one symbol: nPrice is the bid scaled by the symbol's digits (1.08512 with 5
 * digits is 108512). Sent to the screens as the extra "Price" of NOTICE_POSITION_PRICE_UPDATE.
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
