/*
 * Shared constants for the HTTP code: a preference name, the UTF-8 charset name, a debug flag
 * (off), page-size text and two integer codes.
 */
package cn.belrafen.cinema.https;

public interface ApplicationConstant {

    public static final String APPSHAREDPREFERENCESADDRESS = "VCTP_APP_INFO";

    public static final String CHARSET_UTF8 = "UTF-8";

    // 是否是调试模式
    public static final boolean DEBUG = false;

    public static final String PAGESIZE = "20";

    public static final int ADDAWATERMARK = 0x196;

    public static final int RENIVEALLVIEWS = 0x197;
}
