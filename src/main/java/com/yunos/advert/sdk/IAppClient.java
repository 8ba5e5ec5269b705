/*
 * Declares what the host app tells the ad SDK about itself: identity, version, channel code and
 * extra key/value info. It also has a hook to map ad hosts to other addresses.
 */
package com.yunos.advert.sdk;

import java.util.Map;

/**
 * What the host app tells the ad SDK about itself.
 */
public interface IAppClient {
    String getPackageName();

    String getAppID();

    String getCcode();

    String getAppVersion();

    String getAppName();

    String getAppPid();

    /**
     * Extra key/value pairs the app wants sent along with its identity.
     */
    Map<String, String> getExtenalInfoMap();

    /**
     * @return the address to use for an ad host, or empty to keep the host
     */
    String getConvertedDomain(String domain);
}
