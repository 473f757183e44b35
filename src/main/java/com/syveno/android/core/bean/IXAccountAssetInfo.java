/*
 * Holds one user's asset snapshot as plain data: a TotalInfo for account-wide figures, a Control
 * for the risk status and warning fields, and one Market for each market bucket, each reached
 * through its own getter and setter pair. Every figure is kept as a String, so callers must parse
 * a value before doing arithmetic and must expect null when a field was never set. The nested
 * types are inner classes, not static ones, so each instance is tied to an IXAccountAssetInfo
 * instance and is serialized together with it.
 */
package com.syveno.android.core.bean;

import java.io.Serializable;

/**
 *   @描述  用户资产model
 */

public class IXAccountAssetInfo implements Serializable {
    /**
     * Starts as null, and getAccountInfo returns the reference as stored, so code that reads
     * totals must handle a snapshot whose totals were never filled in.
     */
    private TotalInfo accountInfo;
    private Control pneumaticControl;
    /**
     * The three Market fields share one type, so each market's deposit, profit-loss and interest
     * figures are read the same way. Which field a Market is stored in is the only thing that
     * tells the buckets apart.
     */
    private Market aShare;
    private Market hongKongStocks;
    private Market americanMarket;

    public TotalInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(TotalInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public Control getPneumaticControl() {
        return pneumaticControl;
    }

    public void setPneumaticControl(Control pneumaticControl) {
        this.pneumaticControl = pneumaticControl;
    }

    public Market getaShare() {
        return aShare;
    }

    public void setaShare(Market aShare) {
        this.aShare = aShare;
    }

    public Market getHongKongStocks() {
        return hongKongStocks;
    }

    public void setHongKongStocks(Market hongKongStocks) {
        this.hongKongStocks = hongKongStocks;
    }

    public Market getAmericanMarket() {
        return americanMarket;
    }

    public void setAmericanMarket(Market americanMarket) {
        this.americanMarket = americanMarket;
    }

    /**
     * Because this class is not static, constructing a Control outside this class needs an
     * enclosing instance, as in info.new Control().
     */
    public class Control implements Serializable {
        private String riskStatus;
        private String kyoxhei;
        private String warning;

        public String getWarning() {
            return warning;
        }

        public void setWarning(String warning) {
            this.warning = warning;
        }

        public String getKyoxhei() {
            return kyoxhei;
        }

        public void setKyoxhei(String kyoxhei) {
            this.kyoxhei = kyoxhei;
        }

        public String getRiskStatus() {
            return riskStatus;
        }

        public void setRiskStatus(String riskStatus) {
            this.riskStatus = riskStatus;
        }
    }

    /**
     * Per-market figures. deposit and profitLoss here are separate from the fields of the same
     * name in TotalInfo, and nothing in this code derives one from the other.
     */
    public class Market implements Serializable {
        private String deposit;
        private String profitLoss;
        private String financingInterest;
        private String securitiesInterest;

        public String getDeposit() {
            return deposit;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public String getProfitLoss() {
            return profitLoss;
        }

        public void setProfitLoss(String profitLoss) {
            this.profitLoss = profitLoss;
        }

        public String getFinancingInterest() {
            return financingInterest;
        }

        public void setFinancingInterest(String financingInterest) {
            this.financingInterest = financingInterest;
        }

        public String getSecuritiesInterest() {
            return securitiesInterest;
        }

        public void setSecuritiesInterest(String securitiesInterest) {
            this.securitiesInterest = securitiesInterest;
        }
    }

    /**
     * Account-wide figures, all held as text. No getter or setter converts or checks them, so a
     * value such as "1,000.50" or an empty string is stored exactly as given.
     */
    public class TotalInfo implements Serializable {
        private String balance;
        private String deposit;
        private String cashCarry;
        private String availableFunds;
        private String profitLoss;
        private String equity;


        public String getEquity() {
            return equity;
        }

        public void setEquity( String equity ) {
            this.equity = equity;
        }

        public String getProfitLoss() {
            return profitLoss;
        }

        public void setProfitLoss( String profitLoss ) {
            this.profitLoss = profitLoss;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getDeposit() {
            return deposit;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public String getAvailableFunds() {
            return availableFunds;
        }

        public void setAvailableFunds(String availableFunds) {
            this.availableFunds = availableFunds;
        }

        public String getCashCarry() {
            return cashCarry;
        }

        public void setCashCarry(String cashCarry) {
            this.cashCarry = cashCarry;
        }
    }


}
