/*
 * Stand-in (not part of the app) for the Intertrust Wasabi (Marlin DRM) SDK: an engine error with its code.
 */
package com.intertrust.wasabi;

public class ErrorCodeException extends Exception {
    /** Stand-in code: the licence / personalization server refused the request. */
    public static final int SERVER_REFUSED = -100800;
    /** Stand-in code: no licence for the content in the local licence store. */
    public static final int NO_LICENSE = -100801;

    private final int errorCode;

    public ErrorCodeException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
