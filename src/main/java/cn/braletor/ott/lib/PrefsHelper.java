/*
 * Static wrapper around one private SharedPreferences file. The file is opened from the App
 * instance on first use and then kept in a static field. The put*2 methods and clearAll write with
 * commit; putStringApply, putIntApply and removeKey write with apply. The Context parameters are
 * only null-checked, never used to open the file: on null, getStringOr returns "", getIntOr
 * returns 0 and removeKey does nothing.
 */
package cn.braletor.ott.lib;

import android.content.Context;
import android.content.SharedPreferences;

import cn.braletor.ott.App;

public  class PrefsHelper {
    private static final String PREF_NAME = "CIBN-OTT";
    private static SharedPreferences prefs;

    public static SharedPreferences getPrefs() {
        // Lazy open without locking; App.getInstance() must already be non-null on the first call.
        if (null == prefs) {
            prefs = App.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }

        return prefs;
    }


    /*
   * =======================================
   * contains Method
   */


    public static boolean contains2(String key) {
        return getPrefs().contains(key);
    }

    /*
     * =======================================
     * PUT Method
     */
    public static void putBoolean2(String key, boolean value) {
        // commit writes to disk synchronously on the calling thread before returning.
        getPrefs().edit().putBoolean(key, value).commit();
    }

    public static void putString2(String key, String value) {
        getPrefs().edit().putString(key, value).commit();
    }

    public static void putInt2(String key, int value) {
        getPrefs().edit().putInt(key, value).commit();
    }

    public static void putFloat2(String key, float value) {
        getPrefs().edit().putFloat(key, value).commit();
    }

    public static void putLong2(String key, long value) {
        getPrefs().edit().putLong(key, value).commit();
    }
	
	/*
	 * =======================================
	 * GET Method
	 */

    public static boolean getBoolean2(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static String getString2(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static int getInt2(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public static float getFloat2(String key, float defaultValue) {
        return getPrefs().getFloat(key, defaultValue);
    }

    public static long getLong2(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    public static String getStringOr(Context context, String key, String defValue) {
        // A null context gives an empty string, not defValue.
        if (null == context) return "";
        return getPrefs().getString(key, defValue);
    }

    public static void putStringApply(String key, String value) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putString(key, value);
            // apply updates memory at once and writes to disk in the background.
            editor.apply();
    }

    public static int getIntOr(Context context, String key, int defValue) {
        // A null context gives 0, not defValue.
        if (null == context) return 0;
        return getPrefs().getInt(key, defValue);
    }

    public static void putIntApply(String key, int value) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putInt(key, value);
            editor.apply();
    }

    public static void clearAll() {
        // Removes every key in this preferences file, synchronously.
        getPrefs().edit().clear().commit();
    }

    public static void removeKey(Context context, String key) {
        if (null == context) return;
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.remove(key);
            editor.apply();
    }

}
