/*
 * A mutable holder for one K-line bar, read and written through one getter and one setter per
 * field. Nothing here checks or converts values, so every price field must be scaled with digit
 * and every time field read in the units the class comment gives.
 */
package com.syveno.android.core.bean.tcp.struct;

/**
 * One K-line bar of a symbol. Prices are integers scaled by digit; times are in seconds, with
 * long1970Munite the bar's minute index. lastTimeMunite is the minute index of the bar before it
 * in an unbroken run, -1 at the start of a run.
 */
public class IXTagKayLineRsp {

    private long id;
    /**
     * Open, high, low and close share one scale: divide by ten to the power of digit, so nClose
     * 108512 with digit 5 is 1.08512.
     */
    private int nOpen;
    private int nHigh;
    private int nLow;
    private int nClose;
    private int nNow;
    private long nVolume;
    private long nAmount;
    private long long1970Time;
    /**
     * In whole minutes from 1970, so a bar at 1700000040 seconds falls in minute 28333334.
     */
    private long long1970Munite;
    /**
     * Check for -1 before comparing it with the previous bar's long1970Munite to test that a run
     * is unbroken.
     */
    private long lastTimeMunite;
    /**
     * These four are boxed and may stay null when a bar was built without them; unboxing a null
     * one throws NullPointerException.
     */
    private Integer nAvergePrice;
    private Float position;
    private Integer digit;
    private Integer type;
    /**
     * The bar's time as text beside the numeric fields; nothing here keeps the two in step.
     */
    private String n1970Time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getnOpen() {
        return nOpen;
    }

    public void setnOpen(int nOpen) {
        this.nOpen = nOpen;
    }

    public int getnHigh() {
        return nHigh;
    }

    public void setnHigh(int nHigh) {
        this.nHigh = nHigh;
    }

    public int getnLow() {
        return nLow;
    }

    public void setnLow(int nLow) {
        this.nLow = nLow;
    }

    public int getnClose() {
        return nClose;
    }

    public void setnClose(int nClose) {
        this.nClose = nClose;
    }

    public int getnNow() {
        return nNow;
    }

    public void setnNow(int nNow) {
        this.nNow = nNow;
    }

    public long getnVolume() {
        return nVolume;
    }

    public void setnVolume(long nVolume) {
        this.nVolume = nVolume;
    }

    public long getnAmount() {
        return nAmount;
    }

    public void setnAmount(long nAmount) {
        this.nAmount = nAmount;
    }

    public long getLong1970Time() {
        return long1970Time;
    }

    public void setLong1970Time(long long1970Time) {
        this.long1970Time = long1970Time;
    }

    public long getLong1970Munite() {
        return long1970Munite;
    }

    public void setLong1970Munite(long long1970Munite) {
        this.long1970Munite = long1970Munite;
    }

    public long getLastTimeMunite() {
        return lastTimeMunite;
    }

    public void setLastTimeMunite(long lastTimeMunite) {
        this.lastTimeMunite = lastTimeMunite;
    }

    public Integer getnAvergePrice() {
        return nAvergePrice;
    }

    public void setnAvergePrice(Integer nAvergePrice) {
        this.nAvergePrice = nAvergePrice;
    }

    public Float getPosition() {
        return position;
    }

    public void setPosition(Float position) {
        this.position = position;
    }

    public Integer getDigit() {
        return digit;
    }

    public void setDigit(Integer digit) {
        this.digit = digit;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getN1970Time() {
        return n1970Time;
    }

    public void setN1970Time(String n1970Time) {
        this.n1970Time = n1970Time;
    }
}
