/*
 * Serves as the base exception for the SDK's request failures. It carries an error code and
 * message. A handle hook lets a subclass show the error to the user and report whether it did.
 */
package com.yunos.tv.common.network;

import android.content.Context;

/**
 * Base of the SDK's request exceptions: an error code and message, and a handle hook that shows
 * the error to the user (returns true when it did).
 */
public class BaseException extends Exception {
    /**
     * Stays 0 unless a constructor that takes a code is used.
     */
    protected int errorCode;
    /**
     * Null for the no-argument and cause-only constructors, even though getMessage of the
     * cause-only form is built from the cause.
     */
    protected String errorMessage;

    public BaseException() {
        super();
    }

    public BaseException(String detailMessage) {
        super(detailMessage);
        this.errorMessage = detailMessage;
    }

    public BaseException(Throwable throwable) {
        super(throwable);
    }

    public BaseException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public BaseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.errorMessage = detailMessage;
    }

    public BaseException(int errorCode, String errorMessage, Throwable throwable) {
        super(errorMessage, throwable);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * The base class shows nothing and returns false, so callers must fall back to their own
     * handling.
     */
    public boolean handle(Context context) {
        return false;
    }
}
