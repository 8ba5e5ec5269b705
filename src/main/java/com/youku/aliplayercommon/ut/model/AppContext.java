package com.youku.aliplayercommon.ut.model;

import java.util.HashMap;
import java.util.Map;

/**
 * What the app tells the SDK about the current play (session, video) and about itself, added to
 * every UT event.
 */
public class AppContext {
    private static final AppContext sInstance = new AppContext();

    private String sessionId = "";
    private String vid = "";
    private AppCommonArgs appCommonArgs = new AppCommonArgs();

    public static AppContext getInstance() {
        return sInstance;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId == null ? "" : sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setVid(String vid) {
        this.vid = vid == null ? "" : vid;
    }

    public String getVid() {
        return vid;
    }

    public AppCommonArgs getAppCommonArgs() {
        return appCommonArgs;
    }

    /** The app's arguments and this play's session and vid, then dst on top. */
    public Map<String, String> mergeArgs(Map<String, String> dst) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sessionId", sessionId);
        map.put("vid", vid);
        return appCommonArgs.mergeArgs(mergeDst(map, dst));
    }

    private static Map<String, String> mergeDst(Map<String, String> map, Map<String, String> dst) {
        if (dst != null) {
            map.putAll(dst);
        }
        return map;
    }
}
