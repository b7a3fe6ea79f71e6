package nz.co.zenteto.util;

import java.text.DecimalFormat;

public class CurrencyUtil {
    /**
     * Parses a price string and returns a float representation of the number
     *
     * @param strPrice Unformatted version of the price
     * @return float
     */
    public static float extractPrice(String strPrice) {
        // Removes all characters except digits and dots, and drops any dot not followed by a
        // digit. Example: "NZD 250.00" gives 250.0. Input with no digits throws
        // NumberFormatException.
        String regex = "[^\\d.]+|\\.(?!\\d)";
        return Float.parseFloat(strPrice.replaceAll(regex, ""));
    }

    /**
     * Parses a price string and returns the currency code
     *
     * @param strPrice String price with currency, i.e NZD 250.00
     * @return String
     */
    public static String extractCurrency(String strPrice) {
        // Returns everything after the first space. With no space, indexOf is -1, so the whole
        // string comes back.
        return strPrice.substring(strPrice.indexOf(' ') + 1);
    }

    /**
     * Formats a decimal price as a string
     *
     * @param price Float
     * @return String
     */
    public static String formatPrice(float price) {
        // Always two decimals, with no leading zero below 1. Example: 0.5 gives ".50".
        DecimalFormat twoDForm = new DecimalFormat("#.00");
        return twoDForm.format(price);
    }

    /**
     * Parses a price string (the later name of extractPrice)
     *
     * @param strPrice Unformatted version of the price
     * @return float
     */
    public static float parsePrice(String strPrice) {
        return extractPrice(strPrice);
    }

    /**
     * Formats a decimal price followed by its currency, e.g. 25 and "NZD" give "25.00 NZD"
     */
    public static String formatPrice(float price, String currency) {
        return formatPrice(price) + " " + currency;
    }
}
