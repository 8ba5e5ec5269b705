/*
 * Reads and writes single values in one private preferences file shared by all SDK settings. Saves
 * use apply, so the in-memory value changes at once and the disk write happens in the background.
 */
package com.youku.player.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings, kept in its own shared preferences.
 */
public class PreferencesUtil {
    private static final String NAME = "youku_player_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void save(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void save(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * All types share one key space, so reading a key that was stored as another type throws
     * ClassCastException.
     */
    public static String load(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static boolean load(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static int load(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }
}
