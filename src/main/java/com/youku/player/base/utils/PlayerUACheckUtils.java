/*
 * Extracts the player_types object from a decode-config answer so it can be saved, and reads the
 * saved copy back as PlayerTypes to tell whether it is complete and whether h265 is on. Every path
 * turns missing or bad data into "", null or false instead of throwing.
 */
package com.youku.player.base.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.player.entity.PlayerTypes;
import com.youku.player.setting.PlayerSettings;

/**
 * The decode config the player-config service gave this device model (its player_types: which
 * decoder per definition, and h265), kept as JSON in the settings.
 */
public class PlayerUACheckUtils {

    /**
     * The player_types JSON of a decode-config answer (as RequestResult carries it in results),
     * or "" when the answer has none.
     */
    public static String getSaveUARequest(String entryContent) {
        // Text that is not a JSON object makes parseObject throw, and the catch turns that into
        // "".
        try {
            JSONObject answer = JSON.parseObject(entryContent);
            // Example: {"results":{"player_types":{"h265":1}}} yields {"h265":1}; when results is
            // an array or absent, the answer is "".
            Object results = answer == null ? null : answer.get("results");
            JSONObject config = results instanceof JSONObject ? (JSONObject) results : null;
            JSONObject types = config == null ? null : config.getJSONObject("player_types");
            return types == null ? "" : types.toJSONString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The saved player types, null when none are saved or they cannot be read. */
    public static PlayerTypes getPlayerSaveUA(Context context) {
        if (context == null) {
            return null;
        }
        String ua = PlayerSettings.getPlayerUA(context);
        if (ua == null || ua.length() == 0) {
            return null;
        }
        try {
            // Text saved in another shape fails to parse here and reads as nothing saved.
            return JSON.parseObject(ua, PlayerTypes.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether complete player types are saved. */
    public static boolean checkSaveUAIsValid(Context context) {
        PlayerTypes types = getPlayerSaveUA(context);
        return types != null && types.isValidData();
    }

    /** Whether the saved config says this device decodes h265. */
    public static boolean isSupportH265Device(Context context) {
        PlayerTypes types = getPlayerSaveUA(context);
        // Only the value 1 counts; any other value is false.
        return types != null && types.h265 == 1;
    }
}
