// Stand-in for the UT analytics SDK's hit builders (com.ut.mini): build a hit as a property map.
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {

    public static class UTHitBuilder {
        protected final Map<String, String> hit = new HashMap<String, String>();

        public UTHitBuilder setEventPage(String page) {
            hit.put("_page", page);
            return this;
        }

        public UTHitBuilder setProperty(String key, String value) {
            hit.put(key, value);
            return this;
        }

        public UTHitBuilder setProperties(Map<String, String> properties) {
            if (properties != null) {
                hit.putAll(properties);
            }
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(hit);
        }
    }

    public static class UTCustomHitBuilder extends UTHitBuilder {
        public UTCustomHitBuilder(String eventLabel) {
            hit.put("_event", eventLabel);
        }

        public UTCustomHitBuilder setDurationOnEvent(long duration) {
            hit.put("_duration", String.valueOf(duration));
            return this;
        }
    }
}
