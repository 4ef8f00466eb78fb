package com.obsato.tonight.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money amounts arrive in fen (1/100 yuan); these turn them into yuan text with two decimals,
 * e.g. 1234 → "12.34", 5 → "0.05".
 */
public class NumberUtil {

    public static String formatNumber(int fen) {
        return formatNumber(fen, 100);
    }

    /**
     * value / divisor with two decimals, cut (not rounded) beyond the second one.
     */
    public static String formatNumber(int value, int divisor) {
        if (divisor == 0) {
            divisor = 1;
        }
        return BigDecimal.valueOf(value)
                .divide(BigDecimal.valueOf(divisor), 2, RoundingMode.DOWN)
                .toPlainString();
    }
}
