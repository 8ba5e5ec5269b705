// Stand-in for the UT analytics SDK (com.ut.mini, Alibaba user tracking): hands out a tracker that
// keeps sent hits in memory only; nothing leaves the machine.
package com.ut.mini;

public class UTAnalytics {
    private static final UTAnalytics sInstance = new UTAnalytics();
    private final UTTracker defaultTracker = new UTTracker();

    public static UTAnalytics getInstance() {
        return sInstance;
    }

    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }

    private final java.util.Map<String, UTTracker> appTrackers = new java.util.HashMap<String, UTTracker>();
    private String userNick;
    private String userId;

    /** The tracker of another app key (the ad SDK's own); made on first use. */
    public synchronized UTTracker getTrackerByAppkey(String appKey) {
        UTTracker tracker = appTrackers.get(appKey);
        if (tracker == null) {
            tracker = new UTTracker();
            appTrackers.put(appKey, tracker);
        }
        return tracker;
    }

    /** Remembers the signed-in account that hits are sent for. */
    public synchronized void updateUserAccount(String nick, String id) {
        userNick = nick;
        userId = id;
    }
}
