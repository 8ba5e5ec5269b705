/*
 * Mutable record of one request's outcome; it starts unsuccessful, with no message or headers and
 * zero retries, until the caller fills it.
 */
package com.youku.ups.request.model;

import com.youku.ups.bean.UpsInfo;

public class RequestResult {
    public boolean isSuccess = false;
    public String url;
    public String data;
    public UpsInfo upsInfo;
    public String msg = null;
    public int retryCount = 0;
    public long netCostTs;
    public long serverCostTs;
    public long jsonParserCostTs;
    public int code;
    public String headers = null;

}
