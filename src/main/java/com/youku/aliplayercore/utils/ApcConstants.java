/*
 * Shared string constants: a set of key names and one debug system property name, with no logic of
 * their own.
 */
package com.youku.aliplayercore.utils;

public class ApcConstants {

    public static final String KEY_NUMBER = "number";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_URI = "uri";
    /**
     * Unlike the plain keys around it, this key carries an "x-cfg-" prefix, so any look-up must
     * use this exact string.
     */
    public static final String KEY_TIME_OUT = "x-cfg-timeout";
    public static final String KEY_DURATION = "durationMs";
    public static final String KEY_FROM = "from";
    public static final String KEY_ID = "id";

    public static final String SYSTEM_PROP_KEY_ALI_PLAYER_TYPE = "debug.aliplayer.type";
}
