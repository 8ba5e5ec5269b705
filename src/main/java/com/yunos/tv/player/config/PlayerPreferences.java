/*
 * Stores three values in the "ott_player_sdk_pref" SharedPreferences file, mode 0 (private): an
 * ability string, a config string and a timestamp, with one getter and setter each. Setters use
 * commit(), which writes to disk before returning.
 */
package com.yunos.tv.player.config;

import android.content.Context;
import android.content.SharedPreferences;

public class PlayerPreferences {

    public static String getAbility(Context context) {
        // Returns null when nothing has been stored yet.
        return context.getSharedPreferences("ott_player_sdk_pref", 0)
                .getString("ott_player_ability", null);
    }

    public static void setAbility(Context context, String ability) {
        SharedPreferences.Editor edit = context.getSharedPreferences("ott_player_sdk_pref", 0).edit();
        edit.putString("ott_player_ability", ability);
        // commit is synchronous and returns only after the disk write, so calling it on the UI
        // thread blocks that thread.
        edit.commit();
    }
    public static String getConfig(Context context) {
        return context.getSharedPreferences("ott_player_sdk_pref", 0)
                .getString("ott_player_config", null);
    }

    public static void setConfig(Context context, String config) {
        SharedPreferences.Editor edit = context.getSharedPreferences("ott_player_sdk_pref", 0).edit();
        edit.putString("ott_player_config", config);
        edit.commit();
    }

    public static long getTimeStamp(Context context) {
        // Returns 0 when unset, so callers can treat 0 as "never recorded".
        return context.getSharedPreferences("ott_player_sdk_pref", 0)
                .getLong("ott_time_stamp", 0);
    }

    public static void setTimeStamp(Context context, long timeStamp) {
        SharedPreferences.Editor edit = context.getSharedPreferences("ott_player_sdk_pref", 0).edit();
        edit.putLong("ott_time_stamp", timeStamp);
        edit.commit();
    }
}
