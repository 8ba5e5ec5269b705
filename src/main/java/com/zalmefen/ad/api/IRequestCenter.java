/*
 * Request contract that takes the request both as a params string and as a map, and reports the
 * result to IAdRequestListener.
 */
package com.zalmefen.ad.api;

import com.zalmefen.ad.event.IAdRequestListener;

import java.util.Map;

/**
 * Asks an ad server for the ads of one site.
 */
public interface IRequestCenter {
    void getAdByType(String params, Map<String, String> paramsMap, IAdRequestListener listener);
}
