/*
 * Collects the proxy's string keys, URL fragments and numeric result codes, plus two static
 * helpers that produce such codes. toExtraCode folds a raw result into a five-digit code: 34xxx
 * for a playlist (PROXY_TYPE_M3U8) request and 31xxx for a segment (PROXY_TYPE_TS) request. The
 * PEMR_ and *_REQ_ERROR_HTTP_* constants hold exactly its outputs for the numbers in their names.
 * convertCodeByVia swaps a 403, 502, 503 or 504 status for a detail number read from a via string,
 * returning a plain int of the kind toExtraCode takes. Neither helper keeps state, so calls can
 * come in any order.
 */
package com.calbetra.m3u8Proxy;

import android.text.TextUtils;


import java.net.HttpURLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProxyCodes {
    /**
     * Path and query fragments. The PROXY_ACTION_* values start with '&', so they fit after a URL
     * that already carries a query parameter, and M3U8_TS_SEG_NO ends in '=' so a value can be
     * appended directly.
     */
    public static final String HTTP_MATCH = "http://";
    public static final String M3U8_MATCH = "ykProxy";
    public static final String PROXY_ACTION_M3U8_MATCH = "&m3u8_proxy_key=1";
    public static final String M3U8_EXT_MATCH = "/ykpxy.m3u8";
    public static final String M3U8_EXT_MATCH_NO_SUFFIX = "/ykpxy";
    public static final String PROXY_ACTION_TS_MATCH = "&ts_proxy_key=1";
    public static final String M3U8_TS_SEG_NO = "segno=";
    public static final String M3U8_TS_EXT_MATCH = "/ykTsProxy";
    /**
     * Key strings for m3u8 and ts request details. Each value is the lower-case form of its
     * constant name, except the two speed keys, whose values keep mixed case.
     */
    public static final String PROXY_KEY_M3U8_URL = "proxy_key_m3u8_url";
    public static final String M3U8_REQUEST_URL_VERIFICATION = "m3u8_request_url_verification";
    public static final String M3U8_REQUEST_URL_BACKUP = "m3u8_request_url_backup";
    public static final String PROXY_KEY_TS_URL = "proxy_key_ts_url";
    public static final String PROXY_KEY_M3U8_IP = "proxy_key_m3u8_ip";
    public static final String PROXY_KEY_TS_IP = "proxy_key_ts_ip";
    public static final String PROXY_KEY_M3U8_REQ_TOTAL = "proxy_key_m3u8_req_total";
    public static final String PROXY_KEY_M3U8_IS_BACKUP_URL = "proxy_key_m3u8_is_backup_url";
    public static final String PROXY_KEY_TS_REQ_TOTAL = "proxy_key_ts_req_total";
    public static final String PROXY_KEY_TS_IS_BACKUP_URL = "proxy_key_ts_is_backup_url";
    public static final String PROXY_KEY_TS_NO = "proxy_key_ts_no";
    public static final String PROXY_KEY_TS_SEG_COUNT = "proxy_key_ts_seg_count";
    public static final String PROXY_KEY_TS_RESPONSE_CODE = "proxy_key_ts_response_code";
    public static final String PROXY_KEY_M3U8_RESPONSE_CODE = "proxy_key_m3u8_response_code";
    public static final String PROXY_KEY_TS_RESPONSE_CONN_TIME = "proxy_key_ts_response_conn_time";
    public static final String PROXY_KEY_M3U8_RESPONSE_CONN_TIME = "proxy_key_m3u8_response_conn_time";
    public static final String PROXY_KEY_TS_HEADER_STR = "proxy_key_ts_header_str";
    public static final String PROXY_KEY_TS_DURATION = "proxy_key_ts_duration";
    public static final String PROXY_KEY_TS_DOWNLOADED_LENGTH = "proxy_key_ts_downloaded_length";
    public static final String PROXY_KEY_TS_DOWNLOADED_SEG_COUNT = "proxy_key_ts_downloaded_seg_count";
    public static final String PROXY_KEY_TS_AVERAGESPEED = "proxy_key_ts_averAgeSpeed";
    public static final String PROXY_KEY_TS_CURRENTSPEED = "proxy_key_ts_currentSpeed";
    public static final String PROXY_KEY_M3U8_READ_HEADER_TIME = "proxy_key_m3u8_read_header_time";
    public static final String PROXY_KEY_M3U8_READ_STREAM_TIME = "proxy_key_m3u8_read_stream_time";
    public static final String PROXY_KEY_TS_READ_HEADER_TIME = "proxy_key_ts_read_header_time";
    public static final String PROXY_KEY_TS_READ_STREAM_TIME = "proxy_key_ts_read_stream_time";
    public static final String PROXY_KEY_M3U8_CONNECT_EXTRA = "proxy_key_m3u8_connect_extra";
    public static final String PROXY_KEY_M3U8_RESPONSE_INFO = "proxy_key_m3u8_response_info";
    public static final String PROXY_KEY_TS_CONTENT_LENGTH = "proxy_key_ts_content_length";
    public static final String PROXY_KEY_TS_REQ_START_TIME = "proxy_key_ts_req_start_time";
    public static final String PROXY_KEY_TS_REQ_END_TIME = "proxy_key_ts_req_end_time";
    public static final String TS_PROXY_VER = "ts_proxy_version";
    public static final String TS_PROXY_VER_VALUE = "1.1.10";

    /**
     * This value is below -999, so passing it to toExtraCode reaches the catch-all branch and
     * gives 34999 for PROXY_TYPE_M3U8 or 31999 for PROXY_TYPE_TS.
     */
    public static final int M3U8_TARGETDURATION_ERROR = -9997;

    /**
     * Selectors for toExtraCode: 1 and 2 choose the 34xxx and 31xxx ranges, while 0 makes it
     * return 0 whatever the code.
     */
    public static final int PROXY_TYPE_RUNNING = 0;
    public static final int PROXY_TYPE_M3U8 = 1;
    public static final int PROXY_TYPE_TS = 2;

    /**
     * Network-library failures on playlist requests. Each value equals
     * toExtraCode(PROXY_TYPE_M3U8, -n) for the n after _S_: S_100 gives 34800 + 10 + 0 = 34810,
     * and S_407 gives 34800 + 40 + 7 = 34847.
     */
    public static final String PEMR_NETLIB_ERROR_UNKNOWN_S_100 = "34810";

    public static final String PEMR_NETLIB_ERROR_EXCEPTION_S_101 = "34811";

    public static final String PEMR_NETLIB_ERROR_PARAM_ILLEGAL_S_102 = "34812";

    public static final String PEMR_NETLIB_ERROR_REMOTE_CALL_FAIL_S_103 = "34813";

    public static final String PEMR_NETLIB_ERROR_ACCS_AUTH_PARAM_INVALID_S_104 = "34814";

    public static final String PEMR_NETLIB_ERROR_ACCS_CUSTOM_FRAME_CB_NULL_S_105 = "34815";

    public static final String PEMR_NETLIB_ERROR_FILE_RENAME_TO_FAIL_S_106 = "34816";

    public static final String PEMR_NETLIB_ERROR_DEPULICATE_ACCS_SESSION_S_107 = "34817";

    public static final String PEMR_NETLIB_ERROR_GET_PROCESS_NULL_S_108 = "34818";

    public static final String PEMR_NETLIB_ERROR_NO_NETWORK_S_200 = "34820";

    public static final String PEMR_NETLIB_ERROR_REQUEST_FAIL_S_201 = "34821";

    public static final String PEMR_NETLIB_ERROR_TIME_OUT_S_202 = "34822";

    public static final String PEMR_NETLIB_ERROR_NO_STRATEGY_S_203 = "34823";

    public static final String PEMR_NETLIB_ERROR_CANCEL_S_204 = "34824";

    public static final String PEMR_NETLIB_ERROR_CONN_TIME_OUT_S_400 = "34840";

    public static final String PEMR_NETLIB_ERROR_SOCKET_TIME_OUT_S_401 = "34841";

    public static final String PEMR_NETLIB_ERROR_SSL_ERROR_S_402 = "34842";

    public static final String PEMR_NETLIB_ERROR_HOST_NOT_VERIFY_ERROR_S_403 = "34843";

    public static final String PEMR_NETLIB_ERROR_IO_EXCEPTION_S_404 = "34844";

    public static final String PEMR_NETLIB_ERROR_UNKNOWN_HOST_EXCEPTION_S_405 = "34845";

    public static final String PEMR_NETLIB_ERROR_CONNECT_EXCEPTION_S_406 = "34846";

    public static final String PEMR_NETLIB_ERROR_OPEN_CONNECTION_NULL_S_407 = "34847";

    /**
     * Codes in the 99xxx range. The two typed branches of toExtraCode never produce these, because
     * their outputs stay between 31001 and 31999 or between 34001 and 34999.
     */
    public static final String PROXY_EXTRA_RUNNING_INNER_ERROR_NOT_FOUND = "99000";
    public static final String PROXY_EXTRA_RUNNING_INNER_ERROR_HTTPSESSION_METHOD = "99001";
    public static final String PROXY_EXTRA_RUNNING_INNER_ERROR_HTTPSESSION_NULL = "99002";
    public static final String PROXY_EXTRA_RUNNING_INNER_ERROR_NOT_URI = "99003";
    public static final String PROXY_EXTRA_RUNNING_INNER_ERROR_DECODE_HEADER = "99004";
    public static final String PROXY_EXTRA_RUNNING_M3U8_ERROR_NOT_DIRECTORY = "99102";
    public static final String PROXY_EXTRA_RUNNING_M3U8_ERROR_URL_EMPTY = "99103";
    public static final String PROXY_EXTRA_RUNNING_M3U8_ERROR_URL_PARSE_EMPTY = "99104";
    public static final String PROXY_EXTRA_RUNNING_M3U8_PARSE_ERROR = "99105";
    public static final String PROXY_EXTRA_RUNNING_M3U8_WRITE_ERROR = "99106";
    public static final String PROXY_EXTRA_RUNNING_M3U8_SEND_STREAM_STATUS_ERROR = "99100";
    public static final String PROXY_EXTRA_RUNNING_M3U8_SEND_STREAM_EXCEPTION = "99101";
    public static final String PROXY_EXTRA_M3U8_REQ_OK = "99110";
    public static final String PROXY_EXTRA_M3U8_REQ_TIMEOUT = "99111";
    public static final String PROXY_EXTRA_M3U8_REQ_SERVER_RESPONSE_OK = "99112";
    public static final String PROXY_EXTRA_M3U8_REQ_SERVER_EXP = "99113";

    public static final String PROXY_EXTRA_BACKUP_M3U8_REQ_OK = "99114";
    public static final String PROXY_EXTRA_BACKUP_M3U8_REQ_SERVER_EXP = "99115";
    public static final String PROXY_EXTRA_RUNNING_M3U8_WRITE_HEADER_ERROR = "99099";
    public static final String PROXY_EXTRA_RUNNING_M3U8_SEND_BODY_EXCEPTION = "99098";
    public static final String PROXY_EXTRA_RUNNING_M3U8_SEND_BACKUP_STREAM_EXP = "99096";
    public static final String PROXY_EXTRA_RUNNING_M3U8_SEND_BACKUP_STREAM = "99097";

    public static final String PROXY_EXTRA_RUNNING_TS_SEND_BACKUP_STREAM_EXP = "99208";
    public static final String PROXY_EXTRA_RUNNING_TS_SEND_BACKUP_STREAM = "99207";
    public static final String PROXY_EXTRA_RUNNING_TS_ERROR = "99205";
    public static final String PROXY_EXTRA_RUNNING_TS_END_BODY_EXCEPTION = "99206";

    public static final String PROXY_EXTRA_M3U8_PLAYLIST_EMPTY = "34902";
    public static final String PROXY_EXTRA_M3U8_PLAYLIST_SYNTAX = "34903";
    public static final String PROXY_EXTRA_M3U8_SEND_TO_SYS_MEM = "34904";
    public static final String PROXY_EXTRA_M3U8_SEND_TO_SYS_FILE = "34905";


    // HTTP错误
    public static final String PROXY_EXTRA_M3U8_REQ_ERROR_HTTP_400 = "34400";
    /**
     * Each value is toExtraCode(PROXY_TYPE_M3U8, status) for the status in the name, e.g. 34000 +
     * 403 = 34403.
     */
    public static final String PROXY_EXTRA_M3U8_REQ_ERROR_HTTP_401 = "34401";
    public static final String PROXY_EXTRA_M3U8_REQ_ERROR_HTTP_402 = "34402";
    public static final String PROXY_EXTRA_M3U8_REQ_ERROR_HTTP_403 = "34403";
    public static final String PROXY_EXTRA_M3U8_REQ_ERROR_HTTP_404 = "34404";
    public static final String PROXY_EXTRA_M3U8_REQ_ERROR_HTTP_500 = "34500";
    public static final String PROXY_EXTRA_M3U8_REQ_ERROR_HTTP_501 = "34501";
    public static final String PROXY_EXTRA_M3U8_REQ_ERROR_HTTP_502 = "34502";
    public static final String PROXY_EXTRA_M3U8_REQ_ERROR_HTTP_503 = "34503";
    public static final String PROXY_EXTRA_M3U8_REQ_ERROR_HTTP_504 = "34504";


    /**
     * The same mapping on the segment base: toExtraCode(PROXY_TYPE_TS, 504) gives 31000 + 504 =
     * 31504.
     */
    public static final String PROXY_EXTRA_TS_REQ_ERROR_HTTP_400 = "31400";
    public static final String PROXY_EXTRA_TS_REQ_ERROR_HTTP_401 = "31401";
    public static final String PROXY_EXTRA_TS_REQ_ERROR_HTTP_402 = "31402";
    public static final String PROXY_EXTRA_TS_REQ_ERROR_HTTP_403 = "31403";
    public static final String PROXY_EXTRA_TS_REQ_ERROR_HTTP_404 = "31404";
    public static final String PROXY_EXTRA_TS_REQ_ERROR_HTTP_500 = "31500";
    public static final String PROXY_EXTRA_TS_REQ_ERROR_HTTP_501 = "31501";
    public static final String PROXY_EXTRA_TS_REQ_ERROR_HTTP_502 = "31502";
    public static final String PROXY_EXTRA_TS_REQ_ERROR_HTTP_503 = "31503";
    public static final String PROXY_EXTRA_TS_REQ_ERROR_HTTP_504 = "31504";


    // TS
    public static final String PROXY_EXTRA_TS_REQ_OK = "99200";
    /**
     * Segment request outcomes sit in the 992xx block, beside the 991xx playlist outcomes above.
     */
    public static final String PROXY_EXTRA_TS_REQ_NET_FAILED = "99201";
    public static final String PROXY_EXTRA_TS_REQ_TIMEOUT = "99202";
    public static final String PROXY_EXTRA_TS_WRITE_ERROR = "99203";
    public static final String PROXY_EXTRA_TS_WRITE_EXCEPTION = "99204";

    /**
     * Segment-side counterparts of the PEMR_ codes, built on the 31000 base, e.g. S_406 gives
     * 31800 + 40 + 6 = 31846.
     */
    public static final String PETR_NETLIB_ERROR_UNKNOWN_S_100 = "31810";
    public static final String PETR_NETLIB_ERROR_EXCEPTION_S_101 = "31811";
    public static final String PETR_NETLIB_ERROR_PARAM_ILLEGAL_S_102 = "31812";
    public static final String PETR_NETLIB_ERROR_REMOTE_CALL_FAIL_S_103 = "31813";
    public static final String PETR_NETLIB_ERROR_ACCS_AUTH_PARAM_INVALID_S_104 = "31814";
    public static final String PETR_NETLIB_ERROR_ACCS_CUSTOM_FRAME_CB_NULL_S_105 = "31815";
    public static final String PETR_NETLIB_ERROR_FILE_RENAME_TO_FAIL_S_106 = "31816";
    public static final String PETR_NETLIB_ERROR_DEPULICATE_ACCS_SESSION_S_107 = "31817";
    public static final String PETR_NETLIB_ERROR_GET_PROCESS_NULL_S_108 = "31818";

    public static final String PETR_NETLIB_ERROR_NO_NETWORK_S_200 = "31820";
    public static final String PETR_NETLIB_ERROR_REQUEST_FAIL_S_201 = "31821";
    public static final String PETR_NETLIB_ERROR_TIME_OUT_S_202 = "31821";
    public static final String PETR_NETLIB_ERROR_NO_STRATEGY_S_203 = "31823";
    public static final String PETR_NETLIB_ERROR_CANCEL_S_204 = "31824";

    public static final String PETR_NETLIB_ERROR_CONN_TIME_OUT_S_400 = "31840";
    public static final String PETR_NETLIB_ERROR_SOCKET_TIME_OUT_S_401 = "31841";
    public static final String PETR_NETLIB_ERROR_SSL_ERROR_S_402 = "31842";
    public static final String PETR_NETLIB_ERROR_HOST_NOT_VERIFY_ERROR_S_403 = "31843";
    public static final String PETR_NETLIB_ERROR_IO_EXCEPTION_S_404 = "31844";
    public static final String PETR_NETLIB_ERROR_UNKNOWN_HOST_EXCEPTION_S_405 = "31845";
    public static final String PETR_NETLIB_ERROR_CONNECT_EXCEPTION_S_406 = "31846";
    public static final String PETR_NETLIB_ERROR_OPEN_CONNECTION_NULL_S_407 = "31847";

    /**
     * These are toExtraCode results for -300 to -303: hundreds digit 3 adds 30 to 31800, then the
     * last digit is added, giving 31830 to 31833. The PEMR_ block below does the same on 34000.
     */
    public static final String PETR_NETLIB_ERROR_TNET_EXCEPTION_S_300 = "31830";
    public static final String PETR_NETLIB_ERROR_TNET_SESSION_INVALID_S_301 = "31831";
    public static final String PETR_NETLIB_ERROR_TNET_AUTH_EXCEPTION_S_302 = "31832";
    public static final String PETR_NETLIB_ERROR_TNET_DATA_TOO_LARGE_S_303 = "31833";

    public static final String PEMR_NETLIB_ERROR_TNET_EXCEPTION_S_300 = "34830";
    public static final String PEMR_NETLIB_ERROR_TNET_SESSION_INVALID_S_301 = "34831";
    public static final String PEMR_NETLIB_ERROR_TNET_AUTH_EXCEPTION_S_302 = "34832";
    public static final String PEMR_NETLIB_ERROR_TNET_DATA_TOO_LARGE_S_303 = "34833";


    // Maps a raw code into the M3U8 (34xxx) or TS (31xxx) range; other types return the type value itself.
    public static int toExtraCode(int proxyType, int code) {
        // The M3U8 and TS branches differ only in their base, so any change to the formula has to
        // be made in both.
        switch (proxyType) {
            case PROXY_TYPE_M3U8:
                final int m3u8Base = 34000;
                // Positive codes 1 to 999, such as HTTP statuses, are added to the base: 404 gives
                // 34404, the value of PROXY_EXTRA_M3U8_REQ_ERROR_HTTP_404.
                if (code > 0 && code < 1000) {
                    return m3u8Base + code;
                } else if (code < 0 && code > -1000) {
                    // Negative codes -1 to -999 become base + 800, plus the hundreds digit times
                    // ten, plus the last two digits. So -404 gives 34800 + 40 + 4 = 34844
                    // (PEMR_NETLIB_ERROR_IO_EXCEPTION_S_404), and -101 gives 34811.
                    return (m3u8Base + 800) + (-code) / 100 * 10 + (-code) % 100;
                } else {
                    // Zero and anything at or beyond 1000 or -1000 land here and collapse to the
                    // single value 34999.
                    return m3u8Base + 999;
                }
            case PROXY_TYPE_TS:
                final int tsBase = 31000;
                if (code > 0 && code < 1000) {
                    // Same as the playlist branch: 403 gives 31000 + 403 = 31403.
                    return tsBase + code;
                } else if (code < 0 && code > -1000) {
                    // For example, -300 gives 31800 + 30 + 0 = 31830, the value of
                    // PETR_NETLIB_ERROR_TNET_EXCEPTION_S_300.
                    return (tsBase + 800) + (-code) / 100 * 10 + (-code) % 100;
                } else {
                    // Zero and out-of-range codes become 31999.
                    return tsBase + 999;
                }
            case PROXY_TYPE_RUNNING:
            // PROXY_TYPE_RUNNING and any unknown type return the type unchanged and ignore code,
            // so RUNNING always yields 0.
            default:
                return proxyType;
        }
    }

    // For 403/502/503/504, reads the detail code following the status inside a ",NNNNNN]" part of the via header.
    public static int convertCodeByVia(int code, String via) {
        // Only these four statuses are refined. Any other code, including 200 or 404, is returned
        // as is without reading via.
        if (code == HttpURLConnection.HTTP_FORBIDDEN ||
                code == HttpURLConnection.HTTP_BAD_GATEWAY ||
                code == HttpURLConnection.HTTP_UNAVAILABLE ||
                code == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
            // A null or empty via, or one that never mentions the status, is logged and falls
            // through to return the original code.
            if (TextUtils.isEmpty(via)) {
                ProxyLog.logError("TS_PROXY", "convertCodeByVia via is null, return code : " + code);
            } else if (!via.contains(String.valueOf(code))) {
                ProxyLog.logError("TS_PROXY", "convertCodeByVia code is not contains via, return code : " + code + " ,via : " + via);
            } else {
                ProxyLog.logInfo("TS_PROXY", "convertCodeByVia code : " + code + " via : " + via);
                try {
                    // The pattern needs a comma, exactly six digits and a closing bracket. Only
                    // the first such group is examined; later groups are never tried.
                    Pattern p = Pattern.compile(",\\d{6}]");
                    Matcher m = p.matcher(via);
                    if (m.find()) {
                        String resultCodeStr = m.group();
                        if (!TextUtils.isEmpty(resultCodeStr) && resultCodeStr.startsWith(",") && resultCodeStr.endsWith("]")) {
                            // Removes the comma and the bracket, leaving the six digits.
                            resultCodeStr = resultCodeStr.substring(1, resultCodeStr.length() - 1);
                            // The six digits must begin with the status itself. With code 503 and
                            // a via containing ",503104]", the tail 104 is returned; if the first
                            // group starts with other digits, code is returned unchanged.
                            if (resultCodeStr.startsWith(String.valueOf(code))) {
                                // The tail after a three-digit status is three digits, which are
                                // parsed by ParseUtil.parseInt with code passed as its second
                                // argument.
                                int resultCode = ParseUtil.parseInt(resultCodeStr.substring(String.valueOf(code).length()), code);
                                ProxyLog.logInfo("TS_PROXY", "convertCodeByVia resultCode : " + resultCode);
                                return resultCode;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception from matching or parsing is printed, and the original code is
                    // returned.
                    e.printStackTrace();
                }
            }
        }
        return code;
    }
}
