/*
 * Turns a code into display text through ErrorCodes.get, so 90000103 yields the UPS constant's
 * message.
 */
package com.yunos.tv.player.error;

/**
 * The message shown for an error code (and its extra code), or null when the code has none.
 */
public class ErrorMessages {

    public static String getMessage(int code, int extra) {
        ErrorCodes c = ErrorCodes.get(code);
        return c == null ? null : c.getMessage();
    }
}
