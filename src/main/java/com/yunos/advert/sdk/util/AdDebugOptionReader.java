/*
 * Supplies the flag that AdHttpRequestManager checks before logging full response bodies.
 */
package com.yunos.advert.sdk.util;

public interface AdDebugOptionReader {
    public boolean isDebug();
}
