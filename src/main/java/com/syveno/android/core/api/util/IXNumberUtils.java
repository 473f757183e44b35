package com.syveno.android.core.api.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Numbers as the screens show them. Decimal points are "." whatever the device's locale, so the
 * texts can be read back with Double.valueOf.
 */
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

    /** The number rounded half up to exactly digits places, e.g. 1.08515 with 4 gives "1.0852". */
    public static String ixKeepPrecision(double number, int digits) {
        return ixKeepPrecisionMoney(number, digits);
    }

    /** The number cut (not rounded) to exactly digits places, e.g. 1.08519 with 4 gives "1.0851". */
    public static String ixKeepPrecisionNoHalfUp(double number, int digits) {
        return BigDecimal.valueOf(number).setScale(digits, RoundingMode.DOWN).toPlainString();
    }

    /** A volume's text (see IXUnitUtil.displayStr) with volDigits places and thousands separators. */
    public static String formatVolume(String volume, int volDigits) {
        return formateCurrency(ixKeepPrecision(Double.parseDouble(volume), volDigits));
    }

    /**
     * A commission to at most digits places and at least 2 ("0.30", "0.12345"); "" for none.
     */
    public static String formateCommission(double commission, int digits) {
        if (commission == 0) {
            return "";
        }
        BigDecimal value = BigDecimal.valueOf(commission).setScale(digits, RoundingMode.HALF_UP).stripTrailingZeros();
        return value.scale() < 2 ? value.setScale(2).toPlainString() : value.toPlainString();
    }
}
