/*
 * Checks only the first non-blank character, not full JSON validity: "  {\"a\":1}" passes, while
 * "<html>" or an empty answer is refused.
 */
package com.youku.player.base.api.validator;

import com.youku.player.base.api.exception.SecurityException;

/**
 * Open API answers are JSON: an empty answer, or one that is not a JSON object or array, is
 * refused.
 */
public class OpenAPIValidator implements Validator {
    @Override
    public void validate(int statusCode, String content) throws SecurityException {
        String s = content == null ? "" : content.trim();
        if (s.length() == 0 || !(s.startsWith("{") || s.startsWith("["))) {
            throw new SecurityException("not an open api answer (status " + statusCode + ")");
        }
    }
}
