/*
 * Negative codes mark failures raised on the device, so they never clash with HTTP statuses. msg
 * is the text reported with the code.
 */
package com.youku.ups.common;

/**
 * Local (non-HTTP) error codes of the ups client; HTTP failures carry the HTTP status instead.
 */
public enum ErrorCode {
    IO_EXCEPTION(-1001, "io exception"),
    JSON_SYNTAX(-1002, "json syntax error:");

    public final int code;
    public final String msg;

    ErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
