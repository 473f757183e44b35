/*
 * Holds one row of the local database's account queries, filled field by field through setters.
 * Ids, currency and platform can be read back, while type, options and refAccid have setters only
 * and are not returned by anything in this class.
 */
package com.syveno.android.core.bean.mt4bean;

/**
 * An account, or an account group one can open, as the account queries of the local database
 * list them.
 */
public class IXDBAccountBean {

    private long accountid;
    private long accountGroupid;
    private int type;
    private String currency;
    /**
     * Named with the Platfrom enum, which tells whether the row is an IX or an MT4 account.
     */
    private Platfrom platfrom;
    private int options;
    private long refAccid;

    public long getAccountid() {
        return accountid;
    }

    public void setAccountid(long accountid) {
        this.accountid = accountid;
    }

    public long getAccountGroupid() {
        return accountGroupid;
    }

    public void setAccountGroupid(long accountGroupid) {
        this.accountGroupid = accountGroupid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Platfrom getPlatfrom() {
        return platfrom;
    }

    public void setPlatfrom(Platfrom platfrom) {
        this.platfrom = platfrom;
    }

    public void setOptions(int options) {
        this.options = options;
    }

    public void setRefAccid(long refAccid) {
        this.refAccid = refAccid;
    }
}
