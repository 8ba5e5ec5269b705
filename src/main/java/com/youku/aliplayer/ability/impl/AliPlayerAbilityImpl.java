/*
 * Keeps one JSON ability object in memory, seeded from the core's ConfigManager at construction.
 * setAbility sends each new ability text to the ConfigManager and then folds its top-level keys
 * into the in-memory copy. getAliPlayerType always asks the ConfigManager directly. getAbility and
 * setAbility are synchronized on the instance, so a reader sees either the old object or the fully
 * merged one.
 */
package com.youku.aliplayer.ability.impl;

import android.content.Context;

import com.youku.aliplayer.ability.AliPlayerAbility;
import com.youku.aliplayer.exception.AliPlayerException;
import com.youku.aliplayer.utils.ApLog;
import com.youku.aliplayercore.AliPlayerCoreFactory;
import com.youku.aliplayercore.AliPlayerType;
import com.youku.aliplayercore.config.ConfigManager;
import com.youku.aliplayercore.config.exception.ConfigManagerException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Ability read from the core's ConfigManager, with the abilities the app sets merged on top:
 * a key set later replaces the earlier value, other keys stay.
 */
public class AliPlayerAbilityImpl implements AliPlayerAbility {
    private static final String TAG = "Ap_Api_AliPlayerAbility";
    private final ConfigManager configManager;
    private JSONObject ability;

    /**
     * Throws JSONException when the stored config is not valid JSON; a null config gives an empty
     * ability instead.
     */
    public AliPlayerAbilityImpl(Context context) throws JSONException {
        configManager = AliPlayerCoreFactory.createConfigManager();
        configManager.init(context);
        String config = configManager.getConfig(null);
        ability = config == null ? new JSONObject() : new JSONObject(config);
    }

    @Override
    public AliPlayerType getAliPlayerType() {
        return configManager.getAliPlayerType();
    }

    @Override
    public synchronized String getAbility() {
        return ability.toString();
    }

    @Override
    public synchronized void setAbility(String newAbility) throws AliPlayerException {
        ApLog.d(TAG, "setAbility ", newAbility);
        JSONObject update;
        // Parsing comes first, so text that is not JSON is rejected before it reaches the
        // ConfigManager.
        try {
            update = new JSONObject(newAbility);
        } catch (JSONException e) {
            throw new AliPlayerException(e, AliPlayerException.ErrorCode.AliPlayerAbility_Set_Error, "not json");
        }
        try {
            configManager.updateConfig(newAbility);
        } catch (ConfigManagerException e) {
            throw new AliPlayerException(e, AliPlayerException.ErrorCode.AliPlayerAbility_Set_Error, "");
        }
        // Merging into a copy and assigning it only at the end keeps the old ability whole if any
        // put fails. Only top-level keys are replaced: current {"hw_h264":"enable:0","a":1} with
        // update {"hw_h264":"enable:1"} gives {"hw_h264":"enable:1","a":1}.
        try {
            JSONObject merged = new JSONObject(ability.toString());
            Iterator<String> keys = update.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                merged.put(key, update.get(key));
            }
            ability = merged;
        } catch (JSONException e) {
            throw new AliPlayerException(e, AliPlayerException.ErrorCode.AliPlayerAbility_Set_Error, "");
        }
    }
}
