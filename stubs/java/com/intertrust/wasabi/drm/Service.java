/*
 * Stand-in (not part of the app) for the Intertrust Wasabi (Marlin DRM) SDK: a registered DRM service.
 */
package com.intertrust.wasabi.drm;

public class Service {
    public User[] getUsers() {
        return new User[0];
    }
}
