/*
 * Defines ad error codes as shared instances, each pairing a numeric string code with a message
 * name that callers read through getCode and getMessage.
 */
package com.zalmefen.ad.constant;

public class AdErrorCode {

    /**
     * Codes step by ten from "100" to "240". Each message matches its constant's name except IO,
     * whose message is "IO_ERROR".
     */
    public static final AdErrorCode MISSING_PARAMETER = new AdErrorCode("100", "MISSING_PARAMETER");  //参数缺失
    public static final AdErrorCode INVALID_SLOT = new AdErrorCode("110", "INVALID_SLOT"); //无效广告
    public static final AdErrorCode PARSING_ERROR = new AdErrorCode("120", "PARSING_ERROR");                        //解析错误，广告资源解析错误，如解析VAST等
    public static final AdErrorCode THE_3RD_PARTY_COMPONENT = new AdErrorCode("130", "THE_3RD_PARTY_COMPONENT");  //第三方广告错误
    public static final AdErrorCode NETWORK = new AdErrorCode("140", "NETWORK"); //请求数据出现问题
    public static final AdErrorCode UNSUPPORTED_3P_FEATURE = new AdErrorCode("150", "UNSUPPORTED_3P_FEATURE");
    public static final AdErrorCode INVALID_VALUE = new AdErrorCode("160", "INVALID_VALUE");  //无效参数,参数值不对
    public static final AdErrorCode UNMATCHED_SLOT_SIZE = new AdErrorCode("170", "UNMATCHED_SLOT_SIZE");
    public static final AdErrorCode IO = new AdErrorCode("180", "IO_ERROR");
    public static final AdErrorCode UNKNOWN = new AdErrorCode("190", "UNKNOWN");
    public static final AdErrorCode PERMISSION_DENY = new AdErrorCode("200", "PERMISSION_DENY");
    public static final AdErrorCode TIMEOUT = new AdErrorCode("210", "TIMEOUT");
    public static final AdErrorCode NO_AD_AVAILABLE = new AdErrorCode("220", "NO_AD_AVAILABLE");
    public static final AdErrorCode INVALID_VERSION = new AdErrorCode("230", "INVALID_VERSION");
    public static final AdErrorCode HTML5_RECEIVE = new AdErrorCode("240","HTML5_RECEIVE");

    /**
     * The constructor does not set this, so getAdErrorCode returns null until setAdErrorCode is
     * called. Setting it on a shared constant affects every holder of that constant.
     */
    private AdErrorCode mAdErrorCode;
    private String mCode;
    private String mMessage;

    /**
     * The constructor is public and equals is not overridden, so a new instance with the same code
     * is a separate object from the constant.
     */
    public AdErrorCode(String code, String message) {
        mCode = code;
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getCode() {
        return mCode;
    }

    public AdErrorCode getAdErrorCode() {
        return mAdErrorCode;
    }

    public void setAdErrorCode(AdErrorCode adErrorCode) {
        this.mAdErrorCode = adErrorCode;
    }
}
