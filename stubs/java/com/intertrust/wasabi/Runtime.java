/*
 * Stand-in (not part of the app) for the Intertrust Wasabi (Marlin DRM) runtime. Initialization only
 * records the database folder; checkLicense looks in the stand-in licence store, which only holds
 * licences a licence server granted (none: the server always refuses).
 */
package com.intertrust.wasabi;

import com.intertrust.wasabi.licensestore.LicenseStore;

import java.util.EnumMap;
import java.util.Map;

public class Runtime {
    public enum Property { ROOTED_OK, NEMO_DEVICE_ID }

    private static String dbPath;
    private static final Map<Property, Object> properties = new EnumMap<Property, Object>(Property.class);

    public static synchronized void initialize(String path) throws ErrorCodeException {
        dbPath = path;
    }

    public static synchronized void shutdown() throws ErrorCodeException {
        dbPath = null;
    }

    public static synchronized boolean isInitialized() {
        return dbPath != null;
    }

    public static synchronized void setProperty(Property property, Object value) throws ErrorCodeException {
        properties.put(property, value);
    }

    public static synchronized Object getProperty(Property property) throws ErrorCodeException {
        return properties.get(property);
    }

    /** Throws unless the licence store holds a licence for the content id. */
    public static void checkLicense(String contentId) throws ErrorCodeException {
        LicenseStore store = new LicenseStore();
        try {
            if (store.findLicensesByContentIds(new String[]{contentId}).length == 0) {
                throw new ErrorCodeException(ErrorCodeException.NO_LICENSE, "no license for " + contentId);
            }
        } finally {
            store.close();
        }
    }
}
