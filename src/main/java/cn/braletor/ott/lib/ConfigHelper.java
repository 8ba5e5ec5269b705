/*
 * Holds text settings in a thread-safe map for the life of the process; nothing is written to
 * disk.
 */
package cn.braletor.ott.lib;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Configuration values the app keeps while it runs (released when the app exits).
 */
public class ConfigHelper {

    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    public void put(String key, String value) {
        // The map rejects null values, so putting null removes the key instead.
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public void release() {
        values.clear();
    }
}
