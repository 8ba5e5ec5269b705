/*
 * Maps JSON text onto clazz with fastjson and reports any failure as org.json's JSONException, the
 * type that Parser declares and BasicHttpApi turns into ParseException.
 */
package com.youku.player.base.parser;

import com.alibaba.fastjson.JSON;
import org.json.JSONException;

/**
 * Reads a JSON answer into an object of the given class (fields by name); with no class the
 * answer is not read and null is returned.
 */
public class JSONParser<T> implements Parser<T> {
    private final Class<T> clazz;

    public JSONParser(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T parse(String content) throws JSONException {
        if (clazz == null || content == null) {
            return null;
        }
        try {
            return JSON.parseObject(content, clazz);
        } catch (Exception e) {
            // Only the fastjson error's message is kept, not the error itself as a cause.
            throw new JSONException("cannot parse " + clazz.getSimpleName() + ": " + e.getMessage());
        }
    }
}
