// Stand-in for the TOP (Taobao Open Platform) client's request base (com.taobao.api): the timestamp
// and the caller's extra text parameters.
package com.taobao.api;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseTaobaoRequest<T extends TaobaoResponse> implements TaobaoRequest<T> {
    protected Map<String, String> udfParams;
    private Long timestamp;

    public void putOtherTextParam(String key, String value) {
        if (udfParams == null) {
            udfParams = new HashMap<String, String>();
        }
        udfParams.put(key, value);
    }

    @Override
    public Long getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /** Checks the request's parameter rules before it is sent; a request without rules passes. */
    public void check() throws ApiRuleException {
    }
}
