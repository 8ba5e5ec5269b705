package com.calbetra.m3u8Proxy;

import android.text.TextUtils;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Process-wide holder for the current playback request's parsed parameters, segment list and
 * header maps. All access goes through one lazily created instance, so every caller shares and
 * mutates the same fields.
 */
public class ProxyParams {
    public static Map<String, String> paramMap = new HashMap();
    private static ProxyParams instance = null;
    public String url = null;
    public String tag = null;
    public String vid = null;
    public String type = null;
    public String useKeyframe = null;
    public String ts = null;
    public ArrayList<ProxyState> segments = new ArrayList();
    public float startTime = 0.0f;
    public float totalDuration = 0.0f;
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
    public ArrayList<Integer> seqNumbers = null;
    public Map<String, String> requestHeaders = new HashMap();
    public Map<String, String> cookies = new HashMap();
    public Map<String, String> responseHeaders = new HashMap();

    private ProxyParams() {
    }

    /**
     * Locks on the class twice (synchronized static plus the inner block), so creation happens at
     * most once even under concurrent first calls.
     */
    public static synchronized ProxyParams getInstance() {
        ProxyParams proxyParams;
        synchronized (ProxyParams.class) {
            if (instance == null) {
                instance = new ProxyParams();
            }
            proxyParams = instance;
        }
        return proxyParams;
    }

    /**
     * Clears the shared instance in place instead of replacing it, so references already held by
     * other callers see the cleared state. The ts, tag, m3u8Content, baseUrl and token fields are
     * left untouched.
     */
    public synchronized void reset() {
        if (instance != null) {
            if (instance.segments != null) {
                int size = instance.segments.size();
                for (int i = 0; i < size; i++) {
                    // Each nested segment list is emptied and dropped before its slot is nulled,
                    // so nothing reachable through an old ProxyState keeps its entries.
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
            // seqNumbers ends up null, not empty, so readers must null-check it after a reset.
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
     * Resets first, then fills fields from the URL. Two layouts are accepted: path style
     * "/vid/X/type/Y/..." is checked first; otherwise query style "vid=X&type=Y..." is used. If
     * neither marker is present, type stays "mp4" and vid stays null.
     */
    public synchronized void parseUrl(String str) {
        reset();
        instance.url = str;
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
        if (TextUtils.isEmpty(str) || str.indexOf("/vid/") == -1) {
            if (!(TextUtils.isEmpty(str) || str.indexOf("vid=") == -1)) {
                instance.vid = substringBetween(str, "vid=", "&");
                instance.type = substringBetween(str, "type=", "&");
                instance.useKeyframe = substringBetween(str, "keyframe=", "&");
                instance.ts = substringBetween(str, "ts=", "&");
            }
        } else {
            // A key missing from the URL yields "" rather than null, so type can become "" and
            // override the "mp4" default.
            instance.vid = substringBetween(str, "/vid/", "/");
            instance.type = substringBetween(str, "/type/", "/");
            instance.useKeyframe = substringBetween(str, "/useKeyframe/", "/");
            instance.ts = substringBetween(str, "/ts/", "/");
        }
        // Only "1" and "0" are kept. For example, "" or "true" falls back to "0".
        if (instance.useKeyframe == null || !(instance.useKeyframe.equals("1") || instance.useKeyframe.equals("0"))) {
            instance.useKeyframe = "0";
        }
        // Repeats the header clearing already done by reset(). The maps are non-null after this
        // point.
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
     * If z is true, returns the text after the first str2, cut at the next str3. If z is false,
     * returns the text before str2, starting after the last str3. For example, ("a-12.ts?x",
     * ".ts?", "-", false) gives "12". Returns "" on empty input, when str2 is missing, or on
     * exception.
     */
    public static synchronized String extractValue(String str, String str2, String str3, boolean z) {
        String str4 = "";
        synchronized (ProxyParams.class) {
            if (!TextUtils.isEmpty(str)) {
                try {
                    int lastIndexOf;
                    int indexOf = str.indexOf(str2);
                    if (indexOf != -1) {
                        if (z) {
                            str4 = str.substring(str2.length() + indexOf);
                            lastIndexOf = str4.indexOf(str3);
                            if (lastIndexOf != -1) {
                                str4 = str4.substring(0, lastIndexOf);
                            }
                        } else {
                            str4 = str.substring(0, indexOf);
                            lastIndexOf = str4.lastIndexOf(str3);
                            if (lastIndexOf != -1) {
                                str4 = str4.substring(lastIndexOf + 1, str4.length());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    str4 = "";
                }
            }
        }
        return str4;
    }

    /**
     * Returns the text after the first str2, up to the next str3, or to the end if str3 is absent.
     * A null str goes to the catch and returns "". For example, ("vid=7&t=1", "vid=", "&") gives
     * "7".
     */
    public static synchronized String substringBetween(String str, String str2, String str3) {
        String str4 = "";
        synchronized (ProxyParams.class) {
            try {
                int indexOf = str.indexOf(str2);
                if (indexOf != -1) {
                    str4 = str.substring(str2.length() + indexOf);
                    indexOf = str4.indexOf(str3);
                    if (indexOf != -1) {
                        str4 = str4.substring(0, indexOf);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str4;
    }

    /**
     * Returns everything after the first str2, or "" if it is absent or str is null.
     */
    public static synchronized String substringAfter(String str, String str2) {
        String str3 = "";
        synchronized (ProxyParams.class) {
            try {
                int indexOf = str.indexOf(str2);
                if (indexOf != -1) {
                    str3 = str.substring(str2.length() + indexOf);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str3;
    }
}
