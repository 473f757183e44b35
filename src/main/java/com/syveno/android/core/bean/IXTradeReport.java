/*
 * Models a trade report: IXTradeReport carries a list of TradeUnit records plus a separate
 * totalSize count, and each TradeUnit holds one row's identifiers, prices, volumes, totals and
 * three timestamps. All members are plain fields behind getter and setter pairs, with no
 * validation and no derived values, so whatever fills them decides what they mean. Numeric fields
 * are primitives that default to 0 rather than null, so an unset price looks the same as a real
 * zero. The nested classes are inner, not static, so a TradeUnit needs an IXTradeReport instance,
 * and each timestamp object needs a TradeUnit instance.
 */
package com.syveno.android.core.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *   @描述  交易报表
 */

public class IXTradeReport implements Serializable {
    /**
     * Stored and returned by reference: getData hands back this same list, so adding or removing
     * rows through it changes the report. It stays null until setData is called.
     */
    private ArrayList<TradeUnit> data;

    public ArrayList<TradeUnit> getData() {
        return data;
    }

    public void setData(ArrayList<TradeUnit> data) {
        this.data = data;
    }

    /**
     * Returns the stored count only. It is not computed from data, so getTotalSize() and
     * getData().size() can differ, and it reads 0 if it was never set.
     */
    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }


    /**
     * Declared below its accessors, which Java allows, because the order of fields in a class body
     * does not limit access from methods.
     */
    private int totalSize;


    /**
     * One report row. As an inner class that implements Serializable, a serialized TradeUnit also
     * writes its enclosing IXTradeReport, whose data list holds every other row.
     */
    public class TradeUnit implements Serializable {
        private String accountNo;
        private double commission;
        private double averagePrice;
        private String currency;
        /**
         * The String and long forms of the deal identifier are separate fields. setDealId does not
         * update dealIdInt, and setDealIdInt does not update dealId, so code that fills one must
         * also fill the other if both are read.
         */
        private String dealId;
        private long dealIdInt;
        /**
         * No method here applies digits to any price, so prices come back exactly as they were
         * set.
         */
        private int digits;
        private String direction;
        private String displayName;
        /**
         * execprice and requestPrice are both stored as given; nothing here compares them or
         * derives averagePrice from them.
         */
        private double execprice;
        private double requestPrice;
        /**
         * The three time fields use three separate classes with identical members. An Exectime
         * therefore cannot be assigned to openTradeTime or orderRequestTime, even though the data
         * has the same shape.
         */
        private Exectime exectime;
        /**
         * execvolume, initVolume and requestVolume are independent doubles, and no accessor checks
         * that one stays within another.
         */
        private double execvolume;
        private double initVolume;
        private double requestVolume;
        private long gts2AccountId;
        /**
         * orderStatus and orderType are plain ints with no constants or checks in this class, so
         * any int is accepted, and an unset field reads 0.
         */
        private int orderStatus;
        private int orderType;
        private OrderRequestTime orderRequestTime;
        private OpenTradeTime openTradeTime;
        private String platform;
        /**
         * Like the deal identifier pair, positionId and positionIdInt are stored independently,
         * and these accessors never keep them in step.
         */
        private String positionId;
        private long positionIdInt;
        private int recordSize;
        private String relatedTradeId;
        private String remark;
        private String reportType;
        private String symbol;
        /**
         * The total-prefixed fields are on every row rather than on IXTradeReport, so each
         * TradeUnit carries its own copy. Nothing here sums the rows to produce them.
         */
        private double totalAccount;
        private double totalCommission;
        private double totalNetProfit;
        private double totalOpenMargin;
        private double totalOrderRequestVolume;
        private double totalPositionVolume;
        private double totalProfit;
        private double totalSwap;
        private double totalTradeVolume;
        private long symbolId;

        /**
         * Separate from totalProfit and totalNetProfit; setProfit changes only this field.
         */
        private double profit;

        /**
         * The time getters return the stored holder object, which is null until it is set, so a
         * caller reading getTime must check the holder first.
         */
        public OrderRequestTime getOrderRequestTime() {
            return orderRequestTime;
        }

        public void setOrderRequestTime( OrderRequestTime orderRequestTime ) {
            this.orderRequestTime = orderRequestTime;
        }

        public OpenTradeTime getOpenTradeTime() {
            return openTradeTime;
        }

        public void setOpenTradeTime( OpenTradeTime openTradeTime ) {
            this.openTradeTime = openTradeTime;
        }


        public String getAccountNo() {
            return accountNo;
        }

        public void setAccountNo(String accountNo) {
            this.accountNo = accountNo;
        }

        public double getCommission() {
            return commission;
        }

        public void setCommission(double commission) {
            this.commission = commission;
        }

        public double getAveragePrice() {
            return averagePrice;
        }

        public void setAveragePrice(double averagePrice) {
            this.averagePrice = averagePrice;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getDealId() {
            return dealId;
        }

        public void setDealId(String dealId) {
            this.dealId = dealId;
        }

        public long getDealIdInt() {
            return dealIdInt;
        }

        public void setDealIdInt(long dealIdInt) {
            this.dealIdInt = dealIdInt;
        }

        public int getDigits() {
            return digits;
        }

        public void setDigits(int digits) {
            this.digits = digits;
        }

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public double getExecprice() {
            return execprice;
        }

        public void setExecprice(double execprice) {
            this.execprice = execprice;
        }

        public Exectime getExectime() {
            return exectime;
        }

        public void setExectime(Exectime exectime) {
            this.exectime = exectime;
        }

        public double getExecvolume() {
            return execvolume;
        }

        public double getInitVolume() {
            return initVolume;
        }

        public void setInitVolume(double initVolume) {
            this.initVolume = initVolume;
        }

        public double getRequestVolume() {
            return requestVolume;
        }

        public void setExecvolume(double execvolume) {
            this.execvolume = execvolume;
        }

        public long getGts2AccountId() {
            return gts2AccountId;
        }

        public void setGts2AccountId(long gts2AccountId) {
            this.gts2AccountId = gts2AccountId;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus( int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType( int orderType ) {
            this.orderType = orderType;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getPositionId() {
            return positionId;
        }

        public void setPositionId(String positionId) {
            this.positionId = positionId;
        }

        public long getPositionIdInt() {
            return positionIdInt;
        }

        public void setPositionIdInt(long positionIdInt) {
            this.positionIdInt = positionIdInt;
        }

        public int getRecordSize() {
            return recordSize;
        }

        public void setRecordSize(int recordSize) {
            this.recordSize = recordSize;
        }

        public String getRelatedTradeId() {
            return relatedTradeId;
        }

        public void setRelatedTradeId(String relatedTradeId) {
            this.relatedTradeId = relatedTradeId;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getReportType() {
            return reportType;
        }

        public void setReportType(String reportType) {
            this.reportType = reportType;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public double getTotalAccount() {
            return totalAccount;
        }

        public void setTotalAccount( double totalAccount) {
            this.totalAccount = totalAccount;
        }

        public double getTotalCommission() {
            return totalCommission;
        }

        public void setTotalCommission( double totalCommission) {
            this.totalCommission = totalCommission;
        }

        public double getTotalNetProfit() {
            return totalNetProfit;
        }

        public void setTotalNetProfit(double totalNetProfit) {
            this.totalNetProfit = totalNetProfit;
        }

        public double getTotalOpenMargin() {
            return totalOpenMargin;
        }

        public void setTotalOpenMargin(double totalOpenMargin) {
            this.totalOpenMargin = totalOpenMargin;
        }

        public double getTotalOrderRequestVolume() {
            return totalOrderRequestVolume;
        }

        public void setTotalOrderRequestVolume(double totalOrderRequestVolume) {
            this.totalOrderRequestVolume = totalOrderRequestVolume;
        }

        public double getTotalPositionVolume() {
            return totalPositionVolume;
        }

        public void setTotalPositionVolume(double totalPositionVolume) {
            this.totalPositionVolume = totalPositionVolume;
        }

        public double getTotalProfit() {
            return totalProfit;
        }

        public void setTotalProfit(double totalProfit) {
            this.totalProfit = totalProfit;
        }

        public double getTotalSwap() {
            return totalSwap;
        }

        public void setTotalSwap(double totalSwap) {
            this.totalSwap = totalSwap;
        }

        public double getTotalTradeVolume() {
            return totalTradeVolume;
        }

        public void setTotalTradeVolume(double totalTradeVolume) {
            this.totalTradeVolume = totalTradeVolume;
        }

        public double getRequestPrice() {
            return requestPrice;
        }

        public void setRequestPrice( double requestPrice ) {
            this.requestPrice = requestPrice;
        }

        public double getProfit() {
            return profit;
        }

        public void setProfit( double profit ) {
            this.profit = profit;
        }

        public long getSymbolId() {
            return symbolId;
        }

        public void setSymbolId( long symbolId ) {
            this.symbolId = symbolId;
        }

        /**
         * Holds a long time value and a separate int timezoneOffset. The two are not combined
         * anywhere here, so any conversion to local time is done by callers that read both.
         */
        public class Exectime implements Serializable {
            private long time;
            private int timezoneOffset;

            public long getTime() {
                return time;
            }

            public void setTime( long time ) {
                this.time = time;
            }

            public int getTimezoneOffset() {
                return timezoneOffset;
            }

            public void setTimezoneOffset( int timezoneOffset ) {
                this.timezoneOffset = timezoneOffset;
            }
        }

        /**
         * Same layout as Exectime. Because it is nested inside TradeUnit, an instance needs a
         * TradeUnit, as in unit.new OrderRequestTime().
         */
        public class OrderRequestTime implements Serializable {
            private long time;
            private int timezoneOffset;

            public long getTime() {
                return time;
            }

            public void setTime( long time ) {
                this.time = time;
            }

            public int getTimezoneOffset() {
                return timezoneOffset;
            }

            public void setTimezoneOffset( int timezoneOffset ) {
                this.timezoneOffset = timezoneOffset;
            }
        }

        /**
         * The same two fields again. A serialized OpenTradeTime carries its TradeUnit and, through
         * that, the whole IXTradeReport.
         */
        public class OpenTradeTime implements Serializable {
            private long time;
            private int timezoneOffset;

            public long getTime() {
                return time;
            }

            public void setTime( long time ) {
                this.time = time;
            }

            public int getTimezoneOffset() {
                return timezoneOffset;
            }

            public void setTimezoneOffset( int timezoneOffset ) {
                this.timezoneOffset = timezoneOffset;
            }
        }


    }
}
