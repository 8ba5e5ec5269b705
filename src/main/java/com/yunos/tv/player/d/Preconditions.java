package com.yunos.tv.player.d;

import android.support.annotation.Nullable;

/**
 * The two overloads differ only in whether the thrown exception carries a message.
 */
public class Preconditions {
    /**
     * Ensures that an object reference passed as a parameter to the calling
     * method is not null.
     *
     * @param reference
     *            an object reference
     * @return the non-null reference that was validated
     * @throws NullPointerException
     *             if {@code reference} is null
     */
    public static <T> T requireNonNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Ensures that an object reference passed as a parameter to the calling
     * method is not null.
     *
     * @param reference an object reference
     * @param errorMessage the exception message to use if the check fails; will
     *     be converted to a string using {@link String#valueOf(Object)}
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is null
     */
    public static <T> T requireNonNull(T reference, @Nullable Object errorMessage) {
        if (reference == null) {
            // A null errorMessage yields the message "null", not a missing message.
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
