/*
 * Describes one request: the host and parameter map it is built from, the url and body it yields,
 * a validity check and the ad type.
 */
package com.zalmefen.ad.net.request.universal;

import java.util.Map;

/**
 * Parameters of a request to the unified ad server: host, query map, ad type.
 */
public interface IParameter {
    void setHost(String host);

    String getHost();

    void setParams(Map<String, String> params);

    Map getParamsMap();

    String getURL();

    String getRequestBody();

    boolean checkValid();

    void setAdType(int adType);

    int getAdType();
}
