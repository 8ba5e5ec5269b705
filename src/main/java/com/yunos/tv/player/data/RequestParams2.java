/*
 * Builds a JSON object key by key through chained calls and hands it out as its compact string.
 */
package com.yunos.tv.player.data;

import com.yunos.tv.common.common.Logger2;

import org.json.JSONObject;

/**
 * Play parameters handed to a video view as a JSON string (uri, start time, headers ...).
 */
public class RequestParams2 {
    private final JSONObject json = new JSONObject();

    public RequestParams2 put(String key, Object value) {
        try {
            // putOpt skips the key when key or value is null, keeping any earlier value; a failure
            // such as a non-finite number is only logged, so the chain goes on.
            json.putOpt(key, value);
        } catch (Exception e) {
            Logger2.warn("RequestParams2", "put " + key + " failed: " + e);
        }
        return this;
    }

    public RequestParams2 putValue(String key, Object value) {
        return put(key, value);
    }

    public RequestParams2 putString(String key, String value) {
        return put(key, value);
    }

    public RequestParams2 putInt(String key, int value) {
        return put(key, value);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
