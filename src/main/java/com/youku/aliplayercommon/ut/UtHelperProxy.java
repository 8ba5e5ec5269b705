/*
 * Sends the SDK's custom UT events through one shared instance. Each sendEvent variant adds its
 * properties (module id, error code, cost) to an EventInfoMap and ends in send, which hands them
 * to the current UtHelper. The helper starts as the UT SDK singleton and can be replaced by
 * setUtHelper. Begin and end calls share a synchronized map of start times keyed by event name.
 */
package com.youku.aliplayercommon.ut;

import android.os.SystemClock;

import com.youku.aliplayercommon.moduletype.ModuleTypeAble;
import com.youku.aliplayercommon.ut.interfaces.AliPlayerUtSdkHelper;
import com.youku.aliplayercommon.ut.model.EventInfoMap;
import com.youku.aliplayercommon.utils.ApCommonLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry for the SDK's UT events: adds module, error code and timing to the properties and hands
 * the event to the UtHelper in use (the UT SDK one unless the app set another).
 */
public class UtHelperProxy {
    private static final String TAG = "Ap_Common_UtHelperProxy";
    /**
     * The same event id goes with every event sent.
     */
    private static final int EVENT_ID_CUSTOM = 19999;
    private static final UtHelperProxy sInstance = new UtHelperProxy();

    /**
     * Never null, because setUtHelper ignores null.
     */
    private UtHelper utHelper = AliPlayerUtSdkHelper.getInstance();
    /**
     * Every access holds the map's own lock, so begin and end may come from different threads.
     */
    private final Map<String, Long> beginTimes = new HashMap<String, Long>();

    public static UtHelperProxy getInstance() {
        return sInstance;
    }

    public static EventInfoMap getEventInfoMap() {
        // A new, empty map on each call.
        return new EventInfoMap();
    }

    public void setUtHelper(UtHelper utHelper) {
        if (utHelper != null) {
            this.utHelper = utHelper;
        }
    }

    public UtHelper getUtHelper() {
        return utHelper;
    }

    private void send(String evName, String arg2, EventInfoMap infoMap) {
        // A null infoMap is sent as an empty property map.
        Map<String, String> map = infoMap != null ? infoMap.getMap() : new HashMap<String, String>();
        ApCommonLog.d(TAG, "send " + evName + " " + map);
        // Exceptions from the helper are caught and logged, so they never reach the caller.
        try {
            utHelper.sendEvent(EVENT_ID_CUSTOM, evName, arg2, "", map);
        } catch (Exception e) {
            ApCommonLog.e(TAG, "send failed: " + e);
        }
    }

    /** An event of the module with the given id. */
    public void sendEvent(int moduleId, String evName, EventInfoMap infoMap) {
        if (infoMap == null) {
            infoMap = getEventInfoMap();
        }
        // The caller's map is changed in place; the module id goes both into the properties and
        // into the second argument.
        infoMap.put("moduleId", String.valueOf(moduleId));
        send(evName, String.valueOf(moduleId), infoMap);
    }

    public void sendEvent(ModuleTypeAble instance, String evName, EventInfoMap infoMap) {
        // A null instance or a null module type gives module id 0.
        sendEvent(instance != null && instance.getModuleType() != null ? instance.getModuleType().getModuleId() : 0,
                evName, infoMap);
    }

    public void sendErrorEvent(ModuleTypeAble instance, String evName, int errorCode, EventInfoMap infoMap) {
        if (infoMap == null) {
            infoMap = getEventInfoMap();
        }
        infoMap.put("errorCode", String.valueOf(errorCode));
        sendEvent(instance, evName, infoMap);
    }

    /** Marks the start of a timed event; sendEventEnd sends it with the time passed. */
    public void sendEventBegin(String evName) {
        synchronized (beginTimes) {
            // A second begin with the same name replaces the earlier start time.
            beginTimes.put(evName, SystemClock.elapsedRealtime());
        }
    }

    public void sendEventEnd(ModuleTypeAble instance, String evName, EventInfoMap infoMap) {
        Long begin;
        synchronized (beginTimes) {
            // Removing the start time pairs each begin with at most one end; an end without a
            // begin is only logged.
            begin = beginTimes.remove(evName);
        }
        if (begin == null) {
            ApCommonLog.w(TAG, "sendEventEnd without begin: " + evName);
            return;
        }
        if (infoMap == null) {
            infoMap = getEventInfoMap();
        }
        // Milliseconds since boot: a begin at 1000 and an end at 1450 give a cost of "450".
        infoMap.put("cost", String.valueOf(SystemClock.elapsedRealtime() - begin));
        sendEvent(instance, evName, infoMap);
    }
}
