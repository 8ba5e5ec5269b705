/*
 * Stand-in (not part of the app) for the Alibaba security guard SDK (device security / signing
 * component). Its native engine is not here: initialization records the context and succeeds.
 */
package com.alibaba.wireless.security.open;

import android.content.Context;

public class SecurityGuardManager {

    public interface IInitializer {
        int initialize(Context context) throws SecException;
    }

    private static Context sContext;

    private static final IInitializer INITIALIZER = new IInitializer() {
        @Override
        public int initialize(Context context) throws SecException {
            if (context == null) {
                throw new SecException("no context", 101);
            }
            sContext = context;
            return 0;
        }
    };

    public static IInitializer getInitializer() {
        return INITIALIZER;
    }

    public static boolean isInitialized() {
        return sContext != null;
    }
}
