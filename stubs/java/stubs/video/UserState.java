/*
 * Stand-in user state of the native library "video" (which keeps it in its local database):
 * named tables of JSON objects by key, newest first (play records, collections, follows,
 * subscriptions, local data ...). Kept in memory for the life of the process.
 */
package stubs.video;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UserState {

    private static final UserState instance = new UserState();

    private final Map<String, Table> tables = new ConcurrentHashMap<>();

    public static UserState get() {
        return instance;
    }

    public Table table(String name) {
        Table t = tables.get(name);
        if (t == null) {
            synchronized (tables) {
                t = tables.get(name);
                if (t == null) {
                    t = new Table();
                    tables.put(name, t);
                }
            }
        }
        return t;
    }

    /** Forgets every table (a new user, or a new test). */
    public void clear() {
        tables.clear();
    }

    /** Rows by key; putting a row moves it to the front. */
    public static final class Table {
        private final LinkedHashMap<String, JSONObject> rows = new LinkedHashMap<>();

        public synchronized void put(String key, JSONObject row) {
            rows.remove(key);
            LinkedHashMap<String, JSONObject> copy = new LinkedHashMap<>(rows);
            rows.clear();
            rows.put(key, row);
            rows.putAll(copy);
        }

        public synchronized JSONObject get(String key) {
            return rows.get(key);
        }

        public synchronized boolean remove(String key) {
            return rows.remove(key) != null;
        }

        public synchronized void clear() {
            rows.clear();
        }

        public synchronized int size() {
            return rows.size();
        }

        /** Rows from start (newest first), at most count of them. */
        public synchronized List<JSONObject> page(int start, int count) {
            List<JSONObject> all = new ArrayList<>(rows.values());
            int from = Math.max(0, Math.min(start, all.size()));
            int to = count <= 0 ? all.size() : Math.min(all.size(), from + count);
            return new ArrayList<>(all.subList(from, to));
        }
    }
}
