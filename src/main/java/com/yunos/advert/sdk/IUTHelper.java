/*
 * Declares a hook through which the host app runs its own UT set-up when the SDK asks.
 */
package com.yunos.advert.sdk;

/**
 * Hook for the host app's UT (user tracking) set-up.
 */
public interface IUTHelper {
    interface Initializer {
        void initUT();
    }
}
