/*
 * Maps connection types to numeric string codes. parse looks a type up by code, and getIntValue
 * reads the code as an int.
 */
package com.zalmefen.ad.constant;

public enum NetworkType {

    WIFI("WIFI", "1000"),

    // Connection not found
    UNKNOWN("UNKNOWN", "0"),

    GPRS("GPRS", "1"),

    EDGE("EDGE", "2"),

    UMTS("UMTS", "3"),

    CDMA("CDMA", "4"),

    EVDO_0("EVDO_0", "5"),

    EVDO_A("EVDO_A", "6"),

    LxRTT("LxRTT", "7"),

    HSDPA("HSDPA", "8"),

    HSUPA("HSUPA", "9"),

    HSPA("HSPA", "10"),

    IDEN("IDEN", "11"),

    EVDO_B("EVDO_B", "12"),

    LTE("LTE", "13"),

    EHRPD("EHRPD", "14"),

    HSPAPlus("HSPAPlus", "15"),

    /**
     * The code is built from HttpConstant.NETWORK_ETHERNET, giving "16".
     */
    INTERNET("INTERNET", ""+HttpConstant.NETWORK_ETHERNET);

    private final String value;

    private final String code;

    private NetworkType(String value,String code) {
        this.value = value;
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    /**
     * Every code is a decimal string, so Integer.valueOf does not throw here; the Integer is
     * unboxed to int.
     */
    public int getIntValue() {
        return Integer.valueOf(code);
    }

    /**
     * Scans by code, not by name. For example, parse("16") returns INTERNET, while an unmatched
     * value returns null, and so does null input, because equalsIgnoreCase(null) is false.
     */
    public static NetworkType parse(String value) {
        NetworkType[] cs = NetworkType.values();
        for (NetworkType c : cs) {
            if (c.code.equalsIgnoreCase(value)) {
                return c;
            }
        }
        return null;
    }
}
