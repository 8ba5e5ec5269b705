package com.youku.aliplayercore.config;

import android.content.Context;

import com.youku.aliplayercore.AliPlayerType;
import com.youku.aliplayercore.config.exception.ConfigManagerException;

/**
 * The device's player configuration: which core to use and the decode abilities (a JSON text).
 */
public interface ConfigManager {
    void init(Context context);

    void release();

    AliPlayerType getAliPlayerType();

    /** Applies a new ability configuration; returns the core's result code. */
    int updateConfig(String config) throws ConfigManagerException;

    /** The configuration text for key, or the whole configuration for null. */
    String getConfig(String key);
}
