// Stand-in for the UT analytics SDK's tracker (com.ut.mini): keeps the last sent hits in memory.
package com.ut.mini;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UTTracker {
    private final List<Map<String, String>> sent = new ArrayList<Map<String, String>>();

    public synchronized void send(Map<String, String> hit) {
        if (sent.size() >= 200) {
            sent.remove(0);
        }
        sent.add(hit);
    }

    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<Map<String, String>>(sent);
    }
}
