package com.syveno.android.core.api.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DoubleConverter {

    /** Whether a and b are equal once both are rounded (half up) to scale places. */
    public static boolean isEqual(double a, double b, int scale) {
        return BigDecimal.valueOf(a).setScale(scale, RoundingMode.HALF_UP)
                .compareTo(BigDecimal.valueOf(b).setScale(scale, RoundingMode.HALF_UP)) == 0;
    }
}
