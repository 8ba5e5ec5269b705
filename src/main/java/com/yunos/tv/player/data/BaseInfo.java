/*
 * Abstract base holding one JSONObject; subclasses read it through getJSONObject and write it
 * through putValue, and toString serialises it.
 */
package com.yunos.tv.player.data;

import android.util.Log;

import com.yunos.tv.common.common.Logger2;

import org.json.JSONObject;

public abstract class BaseInfo implements IPlaybackInfo {

    protected static final String TAG = BaseInfo.class.getSimpleName();

    private JSONObject json;

    public BaseInfo() throws Exception {
        json = new JSONObject();
    }

    public BaseInfo(String json) throws Exception {
        // Invalid JSON throws from the constructor.
        this.json = new JSONObject(json);
        
    }

    public void putValue(String key, Object obj) {
        if (json != null) {
            try {
                // putOpt does nothing for a null key or a null value, so putValue(k, null) neither
                // adds nor removes k. Non-finite numbers throw here and are only logged.
                json.putOpt(key, obj);
            } catch (Exception e) {
                Logger2.d(TAG, Log.getStackTraceString(e));
            }
        }
    }

    public boolean hasValue(String key) {
        return json == null ? false : json.has(key);
    }

    @Override
    public String toString() {
        return json == null ? "{}" : json.toString();
    }

    public JSONObject getJSONObject(){
        // Returns the live object, so edits through it change this instance.
        return json;
    }
}
