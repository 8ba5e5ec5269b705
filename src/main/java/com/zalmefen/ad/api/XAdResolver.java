/*
 * Holds only the nested callback type, which reports success with an AdWrapper, failure with a
 * code and reason, or a raw JSON answer that did not match.
 */
package com.zalmefen.ad.api;

import com.zalmefen.ad.model.AdWrapper;

/**
 * Resolves an ad request of the unified ad server into the youku ad model.
 */
public interface XAdResolver {

    /**
     * Result of one request: a youku ad, an ad of another source (the raw answer), or a failure.
     */
    interface AdResolveHandler {
        void onSuccess(AdWrapper adWrapper);

        void onFail(int failCode, String reason);

        void onAdNotMatch(String json);
    }
}
