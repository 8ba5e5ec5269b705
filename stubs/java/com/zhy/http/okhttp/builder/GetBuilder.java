// Stand-in for com.zhy:okhttputils: GET request builder (parameters go into the query).
package com.zhy.http.okhttp.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder {

    protected String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder addParams(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    public RequestCall build() {
        HttpUrl parsed = HttpUrl.parse(url);
        Request request;
        // A bad or null url fails later through onError here; the library throws on a null url.
        if (parsed == null) {
            request = null;
        } else {
            HttpUrl.Builder b = parsed.newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                b.addQueryParameter(e.getKey(), e.getValue());
            }
            request = new Request.Builder().url(b.build()).get().build();
        }
        return new RequestCall(request, url);
    }
}
