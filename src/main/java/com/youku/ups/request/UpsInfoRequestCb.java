/*
 * Receives the parsed play info and the raw request result when a request finishes.
 */
package com.youku.ups.request;

import com.youku.ups.bean.UpsInfo;
import com.youku.ups.request.model.RequestResult;

public interface UpsInfoRequestCb {

    public void onRequestDone(UpsInfo upsInfo, RequestResult requestResult);
}
