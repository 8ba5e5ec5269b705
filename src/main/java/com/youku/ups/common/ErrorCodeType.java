/*
 * The three failure stages, each with the numeric code used when the failure is reported.
 */
package com.youku.ups.common;

/**
 * Where a failed ups request failed: on this device (IO, parse), in HTTP, or in the ups answer.
 */
public enum ErrorCodeType {
    LOCAL_ERROR(1),
    HTTP_ERROR(2),
    UPS_ERROR(3);

    public final int code;

    ErrorCodeType(int code) {
        this.code = code;
    }
}
