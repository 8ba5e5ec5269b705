// Stand-in for the TOP (Taobao Open Platform) client (com.taobao.api): parameter rule checks of a request.
package com.taobao.api.internal.util;

import com.taobao.api.ApiRuleException;

public class RequestCheckUtils {
    public static final String ERROR_CODE_ARGUMENTS_MISSING = "40";
    public static final String ERROR_CODE_ARGUMENTS_INVALID = "41";

    public static void checkNotEmpty(Object value, String fieldName) throws ApiRuleException {
        if (value == null || (value instanceof String && ((String) value).trim().length() == 0)) {
            throw new ApiRuleException(ERROR_CODE_ARGUMENTS_MISSING, "client-error:Missing required arguments:" + fieldName);
        }
    }

    /** A comma-separated list value may have at most maxSize entries. */
    public static void checkMaxListSize(String value, int maxSize, String fieldName) throws ApiRuleException {
        if (value != null && value.split(",").length > maxSize) {
            throw new ApiRuleException(ERROR_CODE_ARGUMENTS_INVALID, "client-error:Invalid arguments:the list size of " + fieldName
                    + " must be less than " + maxSize);
        }
    }
}
