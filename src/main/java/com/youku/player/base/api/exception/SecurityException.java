/*
 * Checked, unlike java.lang.SecurityException, whose simple name it shares.
 */
package com.youku.player.base.api.exception;

/**
 * An answer did not pass its validator.
 */
public class SecurityException extends Exception {
    public SecurityException(String message) {
        super(message);
    }
}
