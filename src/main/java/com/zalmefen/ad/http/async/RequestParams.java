/*
 * Ordered parameter bag: its LinkedHashMap keeps insertion order, so the query or body lists keys
 * as they were put, and toString renders them through QueryString.
 */
package com.zalmefen.ad.http.async;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The query (GET) or form (POST) parameters of a request, in the order they were put.
 */
public class RequestParams {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public RequestParams() {
    }

    public RequestParams(Map<String, String> source) {
        if (source != null) {
            params.putAll(source);
        }
    }

    public void put(String key, String value) {
        // Null keys are dropped; a repeated key overwrites the value but keeps its first position.
        if (key != null) {
            params.put(key, value);
        }
    }

    public Map<String, String> getParams() {
        // Returns the live map, so changes made through it show up in toString.
        return params;
    }

    public boolean isEmpty() {
        return params.isEmpty();
    }

    /**
     * @return the url-encoded "k=v&k=v" form of the parameters; null values give "k="
     */
    @Override
    public String toString() {
        return QueryString.implode(params);
    }
}
