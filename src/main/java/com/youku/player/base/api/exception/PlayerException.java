/*
 * Checked error for a failed request, carrying the HTTP status when one is known.
 */
package com.youku.player.base.api.exception;

/**
 * A request of the player SDK failed (server status or network).
 */
public class PlayerException extends Exception {
    /**
     * Left at 0 by the message-only constructor.
     */
    private int code;

    public PlayerException(String message) {
        super(message);
    }

    public PlayerException(int code, String message) {
        super(message);
        this.code = code;
    }

    /** The HTTP status, 0 when there was none. */
    public int getCode() {
        return code;
    }
}
