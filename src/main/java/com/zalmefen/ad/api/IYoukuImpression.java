/*
 * Single-method sink for impression urls; the extra event data is passed untyped.
 */
package com.zalmefen.ad.api;

/**
 * Takes an impression url of a youku ad (with its event data as a JSON string, or null) to the
 * monitor log.
 */
public interface IYoukuImpression {
    void exposeUrl(String url, Object obj);
}
