/*
 * Stand-in (not part of the app) for the Intertrust Wasabi (Marlin DRM) engine. The device is never
 * personalized and holds no nodes, links or services: personalization (device authorisation) and
 * service-token processing (licence acquisition) go to servers that always refuse, so both throw
 * ErrorCodeException.SERVER_REFUSED. Trusted time is the local clock.
 */
package com.intertrust.wasabi.drm;

import com.intertrust.wasabi.ErrorCodeException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Engine {

    /** The engine's trusted time. */
    public static class TrustedTime {
        private final long millis;

        TrustedTime(long millis) {
            this.millis = millis;
        }

        public Calendar toCalendar() {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(millis);
            return c;
        }
    }

    private final List<TransactionListener> listeners = new ArrayList<TransactionListener>();
    private boolean destroyed;

    public Engine() throws ErrorCodeException {
    }

    private void checkAlive() throws ErrorCodeException {
        if (destroyed) {
            throw new ErrorCodeException(-55100, "engine destroyed");
        }
    }

    public void addTransactionListener(TransactionListener listener) throws ErrorCodeException {
        checkAlive();
        listeners.add(listener);
    }

    public boolean isPersonalized() throws ErrorCodeException {
        checkAlive();
        return false;
    }

    public void personalize(String token) throws ErrorCodeException {
        checkAlive();
        throw new ErrorCodeException(ErrorCodeException.SERVER_REFUSED, "personalization refused by the server");
    }

    public void processServiceToken(String token) throws ErrorCodeException {
        checkAlive();
        throw new ErrorCodeException(ErrorCodeException.SERVER_REFUSED, "service token refused by the license server");
    }

    public String[] getNodeIds() throws ErrorCodeException {
        checkAlive();
        return new String[0];
    }

    public String[] getLinkIds() throws ErrorCodeException {
        checkAlive();
        return new String[0];
    }

    public String getObjectDetails(String id) throws ErrorCodeException {
        checkAlive();
        throw new ErrorCodeException(-100001, "no such object: " + id);
    }

    public Service[] getServices() throws ErrorCodeException {
        checkAlive();
        return new Service[0];
    }

    public TrustedTime getTrustedTime() throws ErrorCodeException {
        checkAlive();
        return new TrustedTime(System.currentTimeMillis());
    }

    public void destroy() throws ErrorCodeException {
        destroyed = true;
        listeners.clear();
    }
}
