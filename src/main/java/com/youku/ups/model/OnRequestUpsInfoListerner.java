/*
 * Receives the outcome of one ups request: the parsed delegate on success, or on failure the
 * failing stage, its code and a message.
 */
package com.youku.ups.model;

import com.youku.ups.UpsInfoDelegate;
import com.youku.ups.common.ErrorCodeType;

/**
 * Result of one ups request, called on the main thread.
 */
public interface OnRequestUpsInfoListerner {
    void onRequestSucc(UpsInfoDelegate upsResult);

    /**
     * @param upsResult the parsed answer when the ups server itself reported the error, else null
     */
    void onRequestFail(ErrorCodeType errorCodeType, int errorCode, String msg, UpsInfoDelegate upsResult);
}
