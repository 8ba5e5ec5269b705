/*
 * Checked error for answer text that cannot become an object; the two-argument form keeps the
 * underlying error.
 */
package com.youku.player.base.api.exception;

/**
 * An answer of the server could not be read.
 */
public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }

    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
