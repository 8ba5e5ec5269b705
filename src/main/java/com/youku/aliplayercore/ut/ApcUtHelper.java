/*
 * Routes analytics events to the shared UtHelperProxy instance and names the event keys and event
 * types. Overloads without an EventInfoMap build one with getEventInfoMap, which fetches a map
 * from the proxy and folds in the current ApcContext snapshot. Overloads that take an EventInfoMap
 * pass it on untouched, so context values are present only if the caller got that map from
 * getEventInfoMap. Every method is static, and the class keeps no state of its own.
 */
package com.youku.aliplayercore.ut;

import com.youku.aliplayercommon.moduletype.ModuleTypeAble;
import com.youku.aliplayercommon.ut.UtHelperProxy;
import com.youku.aliplayercommon.ut.model.EventInfoMap;
import com.youku.aliplayercore.ut.model.ApcContext;

public class ApcUtHelper {
    /**
     * Key names used inside an event's info map.
     */
    public  static final String UT_EVENT_KEY_URL = "url";
    public  static final String UT_EVENT_KEY_EXTRA = "extra";
    public  static final String UT_EVENT_KEY_WHAT = "what";
    public  static final String UT_EVENT_KEY_CONFIG_MANAGER_INFO = "configManagerException";
    public  static final String UT_EVENT_KEY_HTTP_HEADER = "httpHeader";


    /**
     * Event names passed as evName or e to the send methods below.
     */
    public static final String UT_EVENT_NAME_ALI_PLAYER_PLAY_START = "AliPlayer_Play_Start";
    public static final String UT_EVENT_NAME_ALI_PLAYER_FIRST_FRAME = "AliPlayer_First_Frame";
    public static final String UT_EVENT_NAME_ALI_PLAYER_PLAY_END = "AliPlayer_Play_End";
    public static final String UT_EVENT_NAME_ALI_PLAYER_ERROR = "AliPlayer_Error";
    public static final String UT_EVENT_NAME_ALI_PLAYER_PREPARED = "AliPlayer_Prepared";
    public static final String UT_EVENT_NAME_ALI_PLAYER_SO_LOAD_FAIL = "AliPlayer_So_Load_Fail";
    public static final String UT_EVENT_NAME_ALI_PLAYER_AV_SYNC = "AliPlayer_Av_Sync";
    public static final String UT_EVENT_NAME_ALI_PLAYER_TS_INFO = "AliPlayer_Ts_Info";
    public static final String UT_EVENT_NAME_ALI_PLAYER_STREAMING_BLOCK = "AliPlayer_Streaming_Block";
    public static final String UT_EVENT_NAME_ALI_PLAYER_KEYFRAME0 = "AliPlayer_Keyframe0";

    public static final String UT_EVENT_NAME_ANDROID_PLAYER_PLAY_START = "AndroidPlayer_Play_Start";
    public static final String UT_EVENT_NAME_ANDROID_PLAYER_PLAY_END = "AndroidPlayer_Play_End";
    public static final String UT_EVENT_NAME_ANDROID_PLAYER_ERROR = "AndroidPlayer_Error";
    public static final String UT_EVENT_NAME_ANDROID_PLAYER_PREPARED = "AndroidPlayer_Prepared";

    public static final String UT_EVENT_NAME_CONFIG_MANAGER_EXCEPTION = "ConfigManager_Exception";

    /**
     * Replaces the proxy map's contents with the result of merging it with a fresh ApcContext
     * snapshot. The returned map then carries p2PStatus, decoderType, avgFps and the other context
     * keys alongside whatever the proxy supplied.
     */
    public static EventInfoMap getEventInfoMap() {
        EventInfoMap eventInfoMap = UtHelperProxy.getEventInfoMap();
        eventInfoMap.setMap(ApcContext.getInstance().mergeArgs(eventInfoMap.getMap()));
        return eventInfoMap;
    }

    /**
     * Sends with an int type and a string type, attaching the context-merged map.
     */
    public static void sendEvent(int type, String type2) {
        UtHelperProxy.getInstance().sendEvent(type, type2, getEventInfoMap());
    }

    public static void sendEvent(ModuleTypeAble instanceId, String evName) {
        UtHelperProxy.getInstance().sendEvent(instanceId, evName, getEventInfoMap());
    }

    /**
     * Unlike the two-argument form, infoMap is forwarded as given, without the ApcContext merge.
     */
    public static void sendEvent(ModuleTypeAble instanceId, String evName, EventInfoMap infoMap) {
        UtHelperProxy.getInstance().sendEvent(instanceId, evName, infoMap);
    }

    public static void sendErrorEvent(ModuleTypeAble instanceId, String evName, int errorCode, EventInfoMap infoMap) {
        UtHelperProxy.getInstance().sendErrorEvent(instanceId, evName, errorCode, infoMap);
    }

    /**
     * Begin marks carry no info map; the matching sendEventEnd overloads supply one.
     */
    public static void sendEventBegin(String e) {
        UtHelperProxy.getInstance().sendEventBegin(e);
    }

    public static void sendEventEnd(ModuleTypeAble moduleType, String e) {
        UtHelperProxy.getInstance().sendEventEnd(moduleType, e, getEventInfoMap());
    }

    public static void sendEventEnd(ModuleTypeAble moduleType, String e, EventInfoMap infoMap) {
        UtHelperProxy.getInstance().sendEventEnd(moduleType, e, infoMap);
    }
}
