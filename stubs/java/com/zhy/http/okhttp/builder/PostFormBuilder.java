// Stand-in for com.zhy:okhttputils: POST form request builder.
package com.zhy.http.okhttp.builder;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class PostFormBuilder extends GetBuilder {

    @Override
    public PostFormBuilder url(String url) {
        super.url(url);
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String value) {
        super.addParams(key, value);
        return this;
    }

    @Override
    public RequestCall build() {
        // Only url-encoded form fields are built here; the library also builds multipart bodies
        // with files.
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        HttpUrl parsed = HttpUrl.parse(url);
        Request request = parsed == null ? null : new Request.Builder().url(parsed).post(form.build()).build();
        return new RequestCall(request, url);
    }
}
