/*
 * Declares the callback of an ad request. It gets either the wrapper of ads or an error code and
 * message.
 */
package com.yunos.advert.sdk;

/**
 * Result of an ad request.
 */
public interface IHandler {
    void onSuccess(IAdWrapper wrapper);

    void onFail(int errCode, String errMsg);
}
