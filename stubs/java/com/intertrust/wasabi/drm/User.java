/*
 * Stand-in (not part of the app) for the Intertrust Wasabi (Marlin DRM) SDK: a service user.
 */
package com.intertrust.wasabi.drm;

public class User {
    public Subscription[] getSubscriptions() {
        return new Subscription[0];
    }
}
