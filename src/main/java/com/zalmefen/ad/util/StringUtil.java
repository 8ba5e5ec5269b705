/*
 * Two small helpers: url-encoding a parameter as UTF-8, and rounding a double half-up through
 * BigDecimal.
 */
package com.zalmefen.ad.util;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

/**
 * Text helpers for ad request parameters.
 */
public class StringUtil {

    /**
     * @return the text url-encoded as UTF-8; "" for null
     */
    public static String getTextEncoder(String text) {
        if (text == null) {
            return "";
        }
        try {
            // URLEncoder writes spaces as +, e.g. "a b&c" becomes a+b%26c.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the raw text, though UTF-8 is a standard charset and is always
            // present.
            return text;
        }
    }

    /**
     * @return the value rounded half-up to the given number of decimals, e.g. 42.46 to 1 gives 42.5
     */
    public static double formatDouble(double value, int scale) {
        // setScale with ROUND_HALF_UP does the rounding, and doubleValue converts back, so a scale
        // of 0 gives a whole number.
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
