/*
 * Parses one ability JSON in the constructor and exposes the four ints read-only.
 */
package com.yunos.tv.player.data;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * One decoder ability of the player, from its JSON ({"enable":1,"width":3840,"height":2160,"fps":60}):
 * enable is non-zero when the ability is supported.
 */
public class AbilityInfo {
    private int enable;
    private int width;
    private int height;
    private int fps;

    public AbilityInfo(String json) {
        // Null or empty JSON leaves all four fields at 0, so enable reads as unsupported.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            // Missing keys read as 0, e.g. {"enable":1,"width":3840} gives height and fps 0.
            // Unparsable text throws before any field is set, leaving all four at zero.
            JSONObject o = new JSONObject(json);
            enable = o.optInt("enable");
            width = o.optInt("width");
            height = o.optInt("height");
            fps = o.optInt("fps");
        } catch (Exception e) {
            enable = 0;
        }
    }

    public int getEnable() {
        return enable;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }
}
