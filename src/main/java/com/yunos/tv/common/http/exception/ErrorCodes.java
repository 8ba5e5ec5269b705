/*
 * Lists the common HTTP module's error codes, each with the text shown to the user.
 */
package com.yunos.tv.common.http.exception;

/**
 * Error codes of the common HTTP module, each with its user-facing message.
 */
public enum ErrorCodes {
    /**
     * The message ends with a colon, so callers append the HTTP status code to it.
     */
    http_responseException(1001, "服务器响应异常，状态码：");

    private final int code;
    private final String message;

    ErrorCodes(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
