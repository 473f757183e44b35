package com.syveno.android.core.api.util;

public class IXNumberUtils {

    /** A password as it travels: MD5, 32 lower-case hex digits. */
    public static String encryptionMD5(String text) {
        return MD5.MD5_32bit(text);
    }

    /** A number sent scaled by 10^digits (a quote price, a commission) as its value. */
    public static double formatNumberByDigit(double number, int digits) {
        return number / Math.pow(10, digits);
    }
}
