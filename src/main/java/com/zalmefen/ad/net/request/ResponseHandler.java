/*
 * Three-way result callback: a parsed AdWrapper, an error code with a message, or a reason the ad
 * did not match.
 */
package com.zalmefen.ad.net.request;

import com.zalmefen.ad.model.AdWrapper;

/**
 * Result of one request to the unified ad server.
 */
public interface ResponseHandler {
    void onSuccess(AdWrapper adWrapper);

    void onFail(int errCode, String errorMsg);

    void onAdNotMatch(String reason);
}
