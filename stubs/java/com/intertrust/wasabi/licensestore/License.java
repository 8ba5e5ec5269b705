/*
 * Stand-in (not part of the app) for the Intertrust Wasabi (Marlin DRM) SDK: a stored licence.
 */
package com.intertrust.wasabi.licensestore;

public class License {
    private final String data;
    private final String tag;
    private final int expirationData;

    public License(String data, String tag, int expirationData) {
        this.data = data;
        this.tag = tag;
        this.expirationData = expirationData;
    }

    public String getData() {
        return data;
    }

    public String getTag() {
        return tag;
    }

    /** Expiration in minutes since the epoch. */
    public int getExpirationData() {
        return expirationData;
    }
}
