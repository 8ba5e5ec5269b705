/*
 * Lists ad error categories as instances that pair a string type with a message name, built the
 * same way as AdErrorCode.
 */
package com.zalmefen.ad.constant;

public class AdErrorType {

    /**
     * These fields are static but not final, so each can be reassigned. Types run from "0" to
     * "400" in steps of a hundred, with the two VAST entries at "210" and "220" and UNKNOWN at
     * "999".
     */
    public  static AdErrorType AD_PARAMETER = new AdErrorType("0", "AD_PARAMETER");  //广告参数缺失
    public  static AdErrorType AD_REQUESTING = new AdErrorType("100", "AD_REQUESTING"); //广告请求过程中异常错误
    public  static AdErrorType AD_RESPONSE_PARSING = new AdErrorType("200", "AD_RESPONSE_PARSING");                        //广告请求响应的解析异常
    public  static AdErrorType AD_CREATIVE_ASSET_REQUESTING = new AdErrorType("300", "AD_CREATIVE_ASSET_REQUESTING");  //广告创意资源请求异常
    public  static AdErrorType AD_CREATIVE_ASSET_RENDERING = new AdErrorType("400", "AD_CREATIVE_ASSET_RENDERING"); //广告创意资源渲染异常
    public  static AdErrorType AD_VAST_VERSION = new AdErrorType("210", "AD_VAST_VERSION");
    public  static AdErrorType AD_VAST_PARSING = new AdErrorType("220", "AD_VAST_PARSING");  //VAST解析错误
    public  static AdErrorType UNKNOWN = new AdErrorType("999", "UNKNOWN");              //未知错误

    /**
     * Set only through setAdErrorCode, and null until then.
     */
    private AdErrorType mAdErrorType;
    private String mType;
    private String mMessage;

    public AdErrorType(String type, String message) {
        mType = type;
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getType() {
        return mType;
    }

    public AdErrorType getAdErrorType() {
        return mAdErrorType;
    }

    public void setAdErrorCode(AdErrorType adErrorType) {
        this.mAdErrorType = adErrorType;
    }

}
