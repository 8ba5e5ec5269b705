/*
 * Keeps the state of one playback request in a lazily created singleton and offers string-cutting
 * helpers. parseUrl clears the previous state through reset. It then fills vid, type, useKeyframe
 * and ts from either a path form such as /vid/abc/ or a query form such as vid=abc&. Instance
 * methods lock the singleton while the static helpers lock the class, so parseUrl holds both locks
 * when it calls substringBetween. The lists and header maps are public, and whoever holds the
 * instance shares them.
 */
package com.calbetra.m3u8Proxy;

import android.text.TextUtils;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public class ProxyParams {
    /**
     * Static, so it is shared by all callers and reset leaves it alone.
     */
    public static Map<String, String> paramMap = new HashMap();
    private static ProxyParams instance = null;
    public String url = null;
    public String tag = null;
    public String vid = null;
    public String type = null;
    public String useKeyframe = null;
    public String ts = null;
    /**
     * reset clears each ProxyState's own segments list as well as this list.
     */
    public ArrayList<ProxyState> segments = new ArrayList();
    public float startTime = 0.0f;
    public float totalDuration = 0.0f;
    /**
     * Keeps insertion order and drops duplicate URLs.
     */
    public LinkedHashSet<String> urls = new LinkedHashSet();
    public boolean ready = false;
    public boolean finished = false;
    public int count = 0;
    public boolean ended = false;
    public boolean running = false;
    public int index = 0;
    public String keyUrl = null;
    public String m3u8Content = null;
    public String baseUrl = null;
    public String token = null;
    /**
     * Null until assigned; both reset and parseUrl set it back to null.
     */
    public ArrayList<Integer> seqNumbers = null;
    public Map<String, String> requestHeaders = new HashMap();
    public Map<String, String> cookies = new HashMap();
    public Map<String, String> responseHeaders = new HashMap();

    private ProxyParams() {
    }

    /**
     * The method lock and the inner block take the same class monitor. Java monitors are
     * reentrant, so the second one is granted at once, and the instance is created at most once.
     */
    public static synchronized ProxyParams getInstance() {
        synchronized (ProxyParams.class) {
            if (instance == null) {
                instance = new ProxyParams();
            }
            return instance;
        }
    }

    /**
     * Works on the static instance rather than this, which is the same object once getInstance has
     * created it. tag, ts, m3u8Content, baseUrl and token keep their values.
     */
    public synchronized void reset() {
        if (instance != null) {
            if (instance.segments != null) {
                int size = instance.segments.size();
                for (int i = 0; i < size; i++) {
                    if (instance.segments.get(i).segments != null) {
                        instance.segments.get(i).segments.clear();
                        instance.segments.get(i).segments = null;
                    }
                    instance.segments.set(i, null);
                }
                instance.segments.clear();
            } else {
                instance.segments = new ArrayList();
            }
            if (instance.seqNumbers != null) {
                instance.seqNumbers.clear();
                instance.seqNumbers = null;
            }
            if (instance.urls != null) {
                instance.urls.clear();
            } else {
                instance.urls = new LinkedHashSet();
            }
            if (instance.requestHeaders != null) {
                instance.requestHeaders.clear();
            } else {
                instance.requestHeaders = new HashMap();
            }
            if (instance.cookies != null) {
                instance.cookies.clear();
            } else {
                instance.cookies = new HashMap();
            }
            if (instance.responseHeaders != null) {
                instance.responseHeaders.clear();
            } else {
                instance.responseHeaders = new HashMap();
            }
            instance.vid = null;
            instance.url = null;
            instance.type = null;
            instance.useKeyframe = null;
            instance.startTime = 0.0f;
            instance.totalDuration = 0.0f;
            instance.ready = false;
            instance.finished = false;
            instance.ended = false;
            instance.index = 0;
            instance.count = 0;
            instance.running = false;
            instance.keyUrl = null;
        }
    }

    /**
     * Calls reset first, so the previous session's segments, URLs and header maps are gone before
     * the new URL is read.
     */
    public synchronized void parseUrl(String url) {
        reset();
        instance.url = url;
        instance.type = "mp4";
        instance.useKeyframe = "0";
        instance.startTime = 0.0f;
        instance.totalDuration = 0.0f;
        instance.ready = false;
        instance.finished = false;
        instance.running = false;
        instance.ended = false;
        instance.index = 0;
        instance.count = 0;
        instance.keyUrl = null;
        instance.seqNumbers = null;
        // The path form is used when "/vid/" appears, and the query form when only "vid=" appears.
        // With neither, vid stays null from reset and ts keeps its earlier value.
        if (TextUtils.isEmpty(url) || url.indexOf("/vid/") == -1) {
            if (!(TextUtils.isEmpty(url) || url.indexOf("vid=") == -1)) {
                instance.vid = substringBetween(url, "vid=", "&");
                instance.type = substringBetween(url, "type=", "&");
                instance.useKeyframe = substringBetween(url, "keyframe=", "&");
                instance.ts = substringBetween(url, "ts=", "&");
            }
        } else {
            instance.vid = substringBetween(url, "/vid/", "/");
            instance.type = substringBetween(url, "/type/", "/");
            instance.useKeyframe = substringBetween(url, "/useKeyframe/", "/");
            instance.ts = substringBetween(url, "/ts/", "/");
        }
        // Any value other than "1" or "0", including null and "", falls back to "0".
        if (instance.useKeyframe == null || !(instance.useKeyframe.equals("1") || instance.useKeyframe.equals("0"))) {
            instance.useKeyframe = "0";
        }
        if (instance.requestHeaders != null) {
            instance.requestHeaders.clear();
        } else {
            instance.requestHeaders = new HashMap();
        }
        if (instance.cookies != null) {
            instance.cookies.clear();
        } else {
            instance.cookies = new HashMap();
        }
        if (instance.responseHeaders != null) {
            instance.responseHeaders.clear();
        } else {
            instance.responseHeaders = new HashMap();
        }
    }

    /**
     * If after is true, returns the text after the first marker, cut at the next delimiter. If
     * after is false, returns the text before marker, starting after the last delimiter. For
     * example, ("a-12.ts?x", ".ts?", "-", false) gives "12". Returns "" on empty input, when marker
     * is missing, or on exception.
     */
    public static synchronized String extractValue(String text, String marker, String delimiter, boolean after) {
        String value = "";
        synchronized (ProxyParams.class) {
            if (!TextUtils.isEmpty(text)) {
                try {
                    int delimiterIndex;
                    int markerIndex = text.indexOf(marker);
                    if (markerIndex != -1) {
                        if (after) {
                            // For example, ("x?ts_seg_no=5&y", "ts_seg_no=", "&", true) gives "5";
                            // without "&", the rest of the text is kept.
                            value = text.substring(marker.length() + markerIndex);
                            delimiterIndex = value.indexOf(delimiter);
                            if (delimiterIndex != -1) {
                                value = value.substring(0, delimiterIndex);
                            }
                        } else {
                            value = text.substring(0, markerIndex);
                            // lastIndexOf picks the delimiter nearest the marker, so
                            // ("a-b-12.ts?", ".ts?", "-", false) gives "12". With no delimiter,
                            // the whole prefix is returned.
                            delimiterIndex = value.lastIndexOf(delimiter);
                            if (delimiterIndex != -1) {
                                value = value.substring(delimiterIndex + 1, value.length());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    value = "";
                }
            }
        }
        return value;
    }

    /**
     * Returns the text after the first start, up to the next end, or to the end if end is absent.
     * A null text goes to the catch and returns "". For example, ("vid=7&t=1", "vid=", "&") gives
     * "7".
     */
    public static synchronized String substringBetween(String text, String start, String end) {
        String value = "";
        synchronized (ProxyParams.class) {
            try {
                int indexOf = text.indexOf(start);
                if (indexOf != -1) {
                    value = text.substring(start.length() + indexOf);
                    // An empty end is found at index 0, so the result is "" even when start is
                    // present.
                    indexOf = value.indexOf(end);
                    if (indexOf != -1) {
                        value = value.substring(0, indexOf);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Returns everything after the first start, or "" if it is absent or text is null.
     */
    public static synchronized String substringAfter(String text, String start) {
        String value = "";
        synchronized (ProxyParams.class) {
            try {
                // An empty start is found at index 0, so the whole text is returned.
                int indexOf = text.indexOf(start);
                if (indexOf != -1) {
                    value = text.substring(start.length() + indexOf);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }
}
