package cn.nordalix.util.common;

import java.util.Locale;

/**
 * Numbers as text with a fixed count of decimals.
 */
public final class NumberFormatter {

    private NumberFormatter() {
    }

    public static String formatOneDecimal(double value) {
        return String.format(Locale.US, "%.1f", value);
    }

    public static String formatTwoDecimals(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
