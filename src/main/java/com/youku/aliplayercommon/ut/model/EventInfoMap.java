/*
 * Holds one UT event's string properties in a map that getMap hands out live, so later changes
 * through it show in the event.
 */
package com.youku.aliplayercommon.ut.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The properties of one UT event.
 */
public class EventInfoMap {
    private Map<String, String> map = new HashMap<String, String>();

    public void put(String key, String value) {
        map.put(key, value);
    }

    public String get(String key) {
        return map.get(key);
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        // Null becomes a new empty map, so getMap never returns null.
        this.map = map != null ? map : new HashMap<String, String>();
    }

    @Override
    public String toString() {
        return "EventInfoMap" + map;
    }
}
