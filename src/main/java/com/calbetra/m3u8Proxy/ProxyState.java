/*
 * Carries the fields of one proxy request, such as source and backup URLs, segment number,
 * durations and segment list. Two static maps shared by every instance hold cached responses keyed
 * by string, each pairing a header map with a body stream.
 */
package com.calbetra.m3u8Proxy;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class ProxyState {
    public static Map<String, CachedResponse> sessionCache = new HashMap<>();
    public static Map<String, CachedResponse> backupSessionCache = new HashMap<>();

    public String url = null;
    public String backupUrl = null;
    public String segNo = null;
    public String header = null;
    public String connectExtra = null;
    public float roundedDuration = 0.0f;
    public float duration = 0.0f;
    public boolean isBackupUrl = false;
    public ArrayList<String> segments = null;
    public boolean finished = false;

    public String responseInfo = null;
    public boolean isM3u8 = false;
    public String playlistName = null;
    public String savePath = null;

    /**
     * Holds references only; nothing here reads, copies or closes the stream.
     */
    public static class CachedResponse {
        public final InputStream stream;
        public final Map<String, String> headers;

        public CachedResponse(Map<String, String> headers, InputStream stream) {
            this.headers = headers;
            this.stream = stream;
        }
    }
}
