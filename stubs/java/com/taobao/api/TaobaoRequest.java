// Stand-in for the TOP (Taobao Open Platform) client's request type (com.taobao.api): an API call's
// method name, text parameters and answer class.
package com.taobao.api;

import java.util.Map;

public interface TaobaoRequest<T extends TaobaoResponse> {
    String getApiMethodName();

    Map<String, String> getTextParams();

    Class<T> getResponseClass();

    Long getTimestamp();

    void setTimestamp(Long timestamp);
}
