// Stand-in for the TOP API request yunos.tv.advert.site.unified.get (com.taobao.api.request): the ad
// site's DE description and the youku parameters, as JSON strings.
package com.taobao.api.request;

import java.util.HashMap;
import java.util.Map;

public class YunosTvAdvertSiteUnifiedGetRequest {
    private String deQuery;
    private String youkuQuery;
    private Long timestamp;

    public String getApiMethodName() {
        return "yunos.tv.advert.site.unified.get";
    }

    public void setDeQuery(String deQuery) {
        this.deQuery = deQuery;
    }

    public void setYoukuQuery(String youkuQuery) {
        this.youkuQuery = youkuQuery;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public Map<String, String> getTextParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("de_query", deQuery);
        params.put("youku_query", youkuQuery);
        return params;
    }
}
