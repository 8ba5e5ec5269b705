/*
 * A Validator checks an answer's status and text before parsing; throwing SecurityException stops
 * the request.
 */
package com.youku.player.base.api.validator;

import com.youku.player.base.api.exception.SecurityException;

/**
 * Checks an answer before it is parsed.
 */
public interface Validator {
    void validate(int statusCode, String content) throws SecurityException;
}
