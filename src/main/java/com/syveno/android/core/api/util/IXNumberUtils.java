package com.syveno.android.core.api.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class IXNumberUtils {

    /** A password as it travels: MD5, 32 lower-case hex digits. */
    public static String encryptionMD5(String text) {
        return MD5.MD5_32bit(text);
    }

    /** A number sent scaled by 10^digits (a quote price, a commission) as its value. */
    public static double formatNumberByDigit(double number, int digits) {
        return number / Math.pow(10, digits);
    }

    /** Money rounded half up to digits places, always with them: 1234.5 and 2 give "1234.50". */
    public static String ixKeepPrecisionMoney(double number, int digits) {
        return BigDecimal.valueOf(number).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }

    /** A plain number with thousands separators, its decimals kept: "-1234567.50" gives "-1,234,567.50". */
    public static String formateCurrency(String number) {
        int dot = number.indexOf('.');
        String integer = dot < 0 ? number : number.substring(0, dot);
        String sign = integer.startsWith("-") ? "-" : "";
        StringBuilder grouped = new StringBuilder(integer.substring(sign.length()));
        for (int i = grouped.length() - 3; i > 0; i -= 3) {
            grouped.insert(i, ',');
        }
        return sign + grouped + (dot < 0 ? "" : number.substring(dot));
    }
}
