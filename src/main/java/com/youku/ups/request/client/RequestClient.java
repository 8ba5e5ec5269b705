/*
 * Lets callers run a request either blocking, getting the result back, or asynchronously through a
 * RequestCallback.
 */
package com.youku.ups.request.client;

import com.youku.ups.request.model.RequestData;
import com.youku.ups.request.model.RequestResult;

public interface RequestClient {
    RequestResult execute(RequestData requestData);

    void execute(RequestData requestData, RequestCallback callback);

}
