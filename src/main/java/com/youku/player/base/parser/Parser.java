/*
 * Parser has one method; failures surface as org.json JSONException.
 */
package com.youku.player.base.parser;

import org.json.JSONException;

/**
 * Turns a server answer into an object.
 */
public interface Parser<T> {
    T parse(String content) throws JSONException;
}
