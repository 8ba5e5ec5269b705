// Stand-in for the TOP API request yunos.tv.advert.site.unified.get (com.taobao.api.request): the ad
// site's DE description and the youku parameters, as JSON strings.
package com.taobao.api.request;

import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.response.YunosTvAdvertSiteUnifiedGetResponse;

import java.util.HashMap;
import java.util.Map;

public class YunosTvAdvertSiteUnifiedGetRequest extends BaseTaobaoRequest<YunosTvAdvertSiteUnifiedGetResponse> {
    private String deQuery;
    private String youkuQuery;

    @Override
    public String getApiMethodName() {
        return "yunos.tv.advert.site.unified.get";
    }

    public void setDeQuery(String deQuery) {
        this.deQuery = deQuery;
    }

    public void setYoukuQuery(String youkuQuery) {
        this.youkuQuery = youkuQuery;
    }

    @Override
    public Map<String, String> getTextParams() {
        // A plain HashMap keeps null values here, whereas the TOP client's generated requests put
        // their params into a TaobaoHashMap, which drops null and empty values.
        Map<String, String> params = new HashMap<String, String>();
        params.put("de_query", deQuery);
        params.put("youku_query", youkuQuery);
        if (udfParams != null) {
            params.putAll(udfParams);
        }
        return params;
    }

    @Override
    public Class<YunosTvAdvertSiteUnifiedGetResponse> getResponseClass() {
        return YunosTvAdvertSiteUnifiedGetResponse.class;
    }
}
