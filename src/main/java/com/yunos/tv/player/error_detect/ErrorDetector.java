/*
 * Persists the latest basic info, play URL and error message in a private SharedPreferences file,
 * so they can be read back later. Each setter overwrites one key and saves it with an asynchronous
 * apply, and the constructor must run first to open the file.
 */
package com.yunos.tv.player.error_detect;

import android.content.Context;
import android.content.SharedPreferences;

public class ErrorDetector {
	private final static String TAG = ErrorDetector.class.getSimpleName();
	public final static String KEY_ERR_MSG	= "err_msg";
    public final static String KEY_BASIC_INFO = "basic_info";
    public final static String KEY_PLAY_URL = "m3u8_url";
    private SharedPreferences sharedPrefs = null;
    
	public ErrorDetector(Context context) {
        // The file name reuses KEY_ERR_MSG, so "err_msg" names both the file and one key inside
        // it.
        sharedPrefs = context.getSharedPreferences(KEY_ERR_MSG, Context.MODE_PRIVATE);
	}

    public void setBasicInfo(String basicInfo) {
        SharedPreferences.Editor _editor = sharedPrefs.edit();
        _editor.putString(KEY_BASIC_INFO, basicInfo);
        _editor.apply();
    }

    public void setPlayUrl(String playUrl) {
        SharedPreferences.Editor _editor = sharedPrefs.edit();
        _editor.putString(KEY_PLAY_URL, playUrl);
        _editor.apply();
    }

    public void setErrorMsg(String errMsg) {
        SharedPreferences.Editor _editor = sharedPrefs.edit();
        _editor.putString(KEY_ERR_MSG, errMsg);
        _editor.apply();
    }
}
