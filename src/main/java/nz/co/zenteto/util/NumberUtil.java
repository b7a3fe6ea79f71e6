/*
 * Rounds half up to two decimals: 1.256 becomes 1.26.
 */
package nz.co.zenteto.util;

/**
 * Number formatting helpers.
 */
public class NumberUtil {

    public static double roundTwoDecimals(float value) {
        return Math.round(value * 100d) / 100d;
    }
}
