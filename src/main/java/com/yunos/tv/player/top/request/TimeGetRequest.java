/*
 * Describes the server-time call to the TOP client: the API method name, the text parameters to
 * send and the class the answer is parsed into. It adds no parameters of its own, so only
 * user-defined ones are sent.
 */
package com.yunos.tv.player.top.request;

import com.taobao.api.BaseTaobaoRequest;
import com.yunos.tv.player.top.response.TimeGetResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * TOP request for the server's current time (taobao.time.get); it has no parameters of its own.
 */
public class TimeGetRequest extends BaseTaobaoRequest<TimeGetResponse> {

    @Override
    public String getApiMethodName() {
        return "taobao.time.get";
    }

    @Override
    public Map<String, String> getTextParams() {
        Map<String, String> params = new HashMap<String, String>();
        // The inherited udfParams may be null when no user parameter was added; copying into a
        // fresh map leaves it unchanged by callers.
        if (udfParams != null) {
            params.putAll(udfParams);
        }
        return params;
    }

    @Override
    public Class<TimeGetResponse> getResponseClass() {
        return TimeGetResponse.class;
    }
}
