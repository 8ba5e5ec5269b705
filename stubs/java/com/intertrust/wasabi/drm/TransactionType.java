/*
 * Stand-in (not part of the app) for the Intertrust Wasabi (Marlin DRM) SDK: kinds of engine transaction.
 */
package com.intertrust.wasabi.drm;

public enum TransactionType {
    PERSONALIZATION, SERVICE_TOKEN_PROCESSING, LICENSE_ACQUISITION
}
