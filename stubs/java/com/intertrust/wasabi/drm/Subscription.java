/*
 * Stand-in (not part of the app) for the Intertrust Wasabi (Marlin DRM) SDK: a user's subscription.
 */
package com.intertrust.wasabi.drm;

public class Subscription {
}
