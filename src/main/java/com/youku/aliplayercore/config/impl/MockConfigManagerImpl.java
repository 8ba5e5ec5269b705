/*
 * Stands in for the native-backed config manager with fixed answers: nothing is loaded or
 * released, updates always report success, and every key reads back the same JSON.
 */
package com.youku.aliplayercore.config.impl;

import android.content.Context;

import com.youku.aliplayercore.AliPlayerType;
import com.youku.aliplayercore.config.ConfigManager;
import com.youku.aliplayercore.config.exception.ConfigManagerException;
import com.youku.aliplayercore.utils.ApcLog;

public class MockConfigManagerImpl implements ConfigManager {
    private static final String TAG = "Ap_Core_" + ConfigManagerImpl.class.getSimpleName();

    /**
     * Its system_media_player_type is 0, the same value ConfigManagerImpl falls back to when that
     * key is missing.
     */
    private static String defaultUnknownConfig = "{\"hw_video_dec_h264\":\"enable:1,width:1920,height:1080\",\"system_media_player_type\": 0,\"system_media_format_h265_m5v\": 0,\"system_media_format_h265_hls\": 0,\"system_device_type\": \"UNKNOWN\",\"undefined\":\"undefined\"}";

    @Override public void init(Context context) {
        ApcLog.d(TAG, "init mock config");
    }

    @Override public void release() {

    }

    @Override public AliPlayerType getAliPlayerType() {
        // Returned directly rather than parsed from the fixed config.
        return AliPlayerType.AliPlayerType_Android;
    }

    @Override public int updateConfig(String config) throws ConfigManagerException {
        return 0;
    }

    @Override public String getConfig(String key) {
        ApcLog.d(TAG, "get mock config");
        return defaultUnknownConfig;
    }
}
