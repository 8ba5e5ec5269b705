/*
 * Immutable result of a merge: the three values are fixed at construction and only read
 * afterwards.
 */
package com.youku.aliplayer.mergeurl.model;

import java.util.Map;

/**
 * The result of merging: the url to play, the headers to give setDataSource with it, and the
 * total duration of the merged parts in ms (0 when unknown).
 */
public class MergedUrl {
    private final String url;
    /**
     * Null from the AliPlayer core merge and a per-part map from the AndroidMediaPlayer merge; the
     * map is kept as passed, not copied.
     */
    private final Map<String, String> headers;
    private final int durationMs;

    public MergedUrl(String url, Map<String, String> headers, int durationMs) {
        this.url = url;
        this.headers = headers;
        this.durationMs = durationMs;
    }

    public String getUrl() { return url; }
    public Map<String, String> getHeaders() { return headers; }
    public int getDurationMs() { return durationMs; }

    @Override
    public String toString() {
        return "MergedUrl{url=" + url + ", headers=" + headers + ", durationMs=" + durationMs + "}";
    }
}
