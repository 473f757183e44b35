package com.syveno.android.core.api.util;

import java.util.regex.Pattern;

/**
 * The account screens' input rules.
 */
public class StringUtils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern DIGITS = Pattern.compile("^[0-9]+$");
    /** 6 to 16 letters and digits, with at least one of each. */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,16}$");

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    /** True for one or more digits and nothing else. */
    public static boolean isDigit(String text) {
        return text != null && DIGITS.matcher(text).matches();
    }

    public static boolean isPasswardValid(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
