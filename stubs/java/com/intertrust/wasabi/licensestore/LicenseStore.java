/*
 * Stand-in (not part of the app) for the Intertrust Wasabi (Marlin DRM) licence store: licences
 * received from a licence server, kept for the process. A licence matches a content id when its
 * data names that id; it expires a day after it is added.
 */
package com.intertrust.wasabi.licensestore;

import com.intertrust.wasabi.ErrorCodeException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LicenseStore {
    private static final List<License> LICENSES = new ArrayList<License>();
    private boolean closed;

    public LicenseStore() throws ErrorCodeException {
    }

    private void checkOpen() throws ErrorCodeException {
        if (closed) {
            throw new ErrorCodeException(-55100, "license store closed");
        }
    }

    private static int nowMinutes() {
        return (int) (System.currentTimeMillis() / 60000L);
    }

    public void addLicense(String data, String tag) throws ErrorCodeException {
        checkOpen();
        synchronized (LICENSES) {
            LICENSES.add(new License(data, tag, nowMinutes() + 24 * 60));
        }
    }

    public void expungeExpiredLicenses() throws ErrorCodeException {
        checkOpen();
        synchronized (LICENSES) {
            for (Iterator<License> it = LICENSES.iterator(); it.hasNext(); ) {
                if (it.next().getExpirationData() <= nowMinutes()) {
                    it.remove();
                }
            }
        }
    }

    public License[] findLicensesByContentIds(String[] contentIds) throws ErrorCodeException {
        checkOpen();
        List<License> found = new ArrayList<License>();
        synchronized (LICENSES) {
            for (License l : LICENSES) {
                for (String id : contentIds) {
                    if (id != null && l.getData() != null && l.getData().contains(id)) {
                        found.add(l);
                        break;
                    }
                }
            }
        }
        return found.toArray(new License[0]);
    }

    public void close() throws ErrorCodeException {
        closed = true;
    }
}
