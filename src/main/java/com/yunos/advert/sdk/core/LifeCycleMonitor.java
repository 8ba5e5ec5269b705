/*
 * Process-wide registry of named LifeCycle callbacks that reports whether any is still active.
 * getInstance creates the single instance lazily with double-checked locking on mLock. active
 * polls callbacks in map order, stops at the first that returns true, and returns false when none
 * are registered.
 */
package com.yunos.advert.sdk.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LifeCycleMonitor {
    private static final String TAG = "LifeCycleMonitor:";

    private static LifeCycleMonitor mInstance = null;
    private static final Object mLock = new Object();

    private HashMap<String, LifeCycle> mLifeCycles = null;

    private LifeCycleMonitor() {
        mLifeCycles = new HashMap<String, LifeCycle>();
    }

    public static LifeCycleMonitor getInstance() {
        if (mInstance == null) {
            synchronized (mLock) {
                if (mInstance == null) {
                    mInstance = new LifeCycleMonitor();
                }
            }
        }
        return mInstance;
    }

    public interface LifeCycle {
        boolean lifeCycleActive();
    }

    public boolean active() {
        Iterator<Map.Entry<String, LifeCycle>> it = mLifeCycles.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, LifeCycle> entry = it.next();
            String name = entry.getKey();
            LifeCycle cycle = entry.getValue();
            if (cycle.lifeCycleActive()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Adding under an existing name replaces the earlier callback; the result is always true.
     */
    public boolean addLifeCycle(String name, LifeCycle cycle) {
        mLifeCycles.put(name, cycle);
        return true;
    }
}
