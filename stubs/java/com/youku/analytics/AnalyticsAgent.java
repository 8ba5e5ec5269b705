// Stand-in for Youku's analytics SDK (com.youku.analytics): custom events are kept in memory only;
// nothing leaves the machine.
package com.youku.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsAgent {
    private static final List<Map<String, String>> sEvents = new ArrayList<Map<String, String>>();

    public static synchronized void trackExtendCustomEvent(Context context, String eventName, String page, String arg1,
            String arg2, Map<String, String> properties) {
        Map<String, String> event = new HashMap<String, String>();
        if (properties != null) {
            event.putAll(properties);
        }
        event.put("_event", eventName);
        event.put("_page", page);
        if (sEvents.size() >= 200) {
            sEvents.remove(0);
        }
        sEvents.add(event);
    }

    public static synchronized List<Map<String, String>> getEvents() {
        return new ArrayList<Map<String, String>>(sEvents);
    }
}
