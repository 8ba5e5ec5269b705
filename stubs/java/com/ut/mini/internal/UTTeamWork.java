// Stand-in for the UT analytics SDK's local hit store (com.ut.mini.internal): hits are only kept in
// memory by the tracker stand-in, so there is nothing to save or dispatch; counts the calls.
package com.ut.mini.internal;

public class UTTeamWork {
    private static final UTTeamWork sInstance = new UTTeamWork();
    private int saves;
    private int dispatches;

    public static UTTeamWork getInstance() {
        return sInstance;
    }

    public synchronized void saveCacheDataToLocal() {
        saves++;
    }

    public synchronized void dispatchLocalHits() {
        dispatches++;
    }
}
