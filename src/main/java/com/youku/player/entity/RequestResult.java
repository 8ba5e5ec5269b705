/*
 * Generic answer wrapper; results holds whatever the JSON parser produced, and getResult converts
 * it on demand.
 */
package com.youku.player.entity;

import com.alibaba.fastjson.JSON;

/**
 * The common answer form of the player config services: status, a message and the result,
 * read into its class on demand.
 */
public class RequestResult<T> {
    public String status;
    public int code;
    public String desc;
    public Object results;

    public boolean isSuccess() {
        // Success is a case-insensitive "success" status or, when there is no status at all, code
        // 200.
        return "success".equalsIgnoreCase(status) || (status == null && code == 200);
    }

    /** The result read as clazz, null when there is none or it does not fit. */
    public T getResult(Class<T> clazz) {
        if (results == null) {
            return null;
        }
        if (clazz.isInstance(results)) {
            return clazz.cast(results);
        }
        try {
            // A generic parsed object such as a map is re-serialised with fastjson and parsed as
            // clazz; any failure gives null.
            return JSON.parseObject(JSON.toJSONString(results), clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
