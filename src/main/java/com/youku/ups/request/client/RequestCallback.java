/*
 * Receives the RequestResult of an asynchronous execute, whether it succeeded or failed.
 */
package com.youku.ups.request.client;

import com.youku.ups.request.model.RequestResult;

public interface RequestCallback {
    void onRequestDone(RequestResult requestResult);
}
