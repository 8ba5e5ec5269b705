/*
 * Builds query text for GET urls and POST bodies. implode url-encodes every key and value, while
 * implode2 joins them raw; both follow the map's iteration order.
 */
package com.zalmefen.ad.http.async;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Joins parameters into a query string.
 */
public class QueryString {

    /**
     * @return "k=v&k=v" with keys and values url-encoded (UTF-8)
     */
    public static String implode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // The separator goes only between pairs, so a single entry gives k=v with no
                // leading or trailing &.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Example: q mapped to "a b" and t to "x&y" gives q=a+b&t=x%26y, since URLEncoder
                // turns spaces into + and escapes &.
                sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            }
        }
        return sb.toString();
    }

    /**
     * @return "k=v&k=v" as it is, without encoding (for logs)
     */
    public static String implode2(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A null value prints as empty, while a null key prints as the text null.
                sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
            }
        }
        return sb.toString();
    }

    private static String encode(String s) {
        // Null keys and values encode to empty, so a null value gives k=.
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard charset that is always present, so this raw-text fallback does
            // not run in practice.
            return s;
        }
    }
}
