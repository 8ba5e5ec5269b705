/*
 * Holds a process-wide string-to-string map of cloud player settings and answers typed lookups on
 * it with caller-supplied defaults. The map is replaced wholesale from a JSON object string, as
 * CloudConfigManager does, or from a map; single keys can also be added. Int and boolean lookups
 * parse the stored string and fall back to the default when the key is absent or unparsable. The
 * TS proxy, proxy-switch retry and P2P switches layer OTTPlayer state, a cloud key and, for the
 * last two, an overriding system property.
 */
package com.yunos.tv.player.config;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.player.OTTPlayer;
import com.yunos.tv.player.listener.IConfigListener;
import com.yunos.tv.player.top.TopDao;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CloudPlayerConfig implements IConfigListener {

    public static final String KEY_P2P_OPEN = "ottsdk_p2p_open";

    public static final String KEY_OKHTTP_RETRY_COUNT = "ORANGE_KEY_VIDEO_DATA_CONNECT_RETRY_COUNT"; //okhttp重试次数

    public static final String KEY_RETRY_PROXY_SWITCH = "retry_ts_proxy_switch";

    /**
     * A concurrent map, because CloudConfigManager replaces it from a background task; like any
     * ConcurrentHashMap, it rejects null keys and values.
     */
    private ConcurrentHashMap<String, String> properties = null;

    /**
     * value must be a String; any other type fails the cast with ClassCastException, and a null
     * value is rejected by the map.
     */
    @Override
    public void addProperty(String key, Object value) {
        this.putProperty(key, (String) value);
    }


    @Override
    public Object getConfigValue(String key, Object defValue) {
        return getConfigString(key, (String) defValue);
    }

    /**
     * Expects a JSON object of string pairs such as {"ottsdk_p2p_open":"1"}. An empty string is
     * ignored. Unparsable text is logged and leaves the previous properties in place, because
     * parsing fails before they are cleared.
     */
    public void addPropertyMap(String mString) {
        if (OTTPlayer.isDebug()) {
            Logger2.info("CloudPlayerConfig", "addPropertyMap mapString=" + mString);
        }
        if (!TextUtils.isEmpty(mString)) {
            try {
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                HashMap<String, String> map = TopDao.gson.fromJson(mString, type);
                if (map != null) {
                    addPropertys(map);
                }
            } catch (Exception e) {
                Logger2.info("CloudPlayerConfig", "addPropertyMap error", e);
            }
        }
    }

    public void putProperty(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            properties.put(key, value);
        }
    }

    @Override
    public void addPropertys(Map map) {
        // Clearing first makes this a replacement: keys missing from the new map disappear instead
        // of keeping their old values.
        clearPropertys();
        properties.putAll(map);//线程安全
    }

    @Override
    public void clearPropertys() {
        properties.clear();
    }


    public String getConfigString(String key, String defaultValue) {
        Logger2.info("CloudPlayerConfig", "getConfigValue() called with: key = [" + key + "], defaultValue = [" + defaultValue + "]");
        String value = defaultValue;
        if (properties.containsKey(key)) {
            value = properties.get(key);
        }
        return value;
    }

    /**
     * For a missing key, the default goes through String.valueOf and is parsed back. A stored
     * non-number such as "abc" makes parseInt throw, and the default is returned.
     */
    public int getConfigInt(String key, int defaultValue) {
        int value = defaultValue;
        try {
            String def = String.valueOf(defaultValue);
            String config = getConfigString(key, def);
            value = Integer.parseInt(config);
        } catch (Exception e) {
            Logger2.logException("CloudPlayerConfig", "getConfigIntValue() called with: key = [" + key + "], defaultValue = [" + defaultValue + "]", e);
        }
        return value;
    }

    /**
     * Only a case-insensitive "true" yields true, so a stored "1" gives false even when the
     * default is true. A missing key returns the default through its string form.
     */
    public boolean getConfigBoolean(String key, boolean defaultValue) {
        boolean value = defaultValue;
        try {
            String def = String.valueOf(defaultValue);
            String config = getConfigString(key, def);
            value = "true".equalsIgnoreCase(config);
        } catch (Exception e) {
            Logger2.logException("CloudPlayerConfig", "getConfigIntValue() called with: key = [" + key + "], defaultValue = [" + defaultValue + "]", e);
        }
        return value;
    }

    /**
     * The holder class gives lazy, thread-safe creation on the first getInstance, through class
     * initialisation.
     */
    private static class CloudPlayerConfigHolder {
        private static final CloudPlayerConfig instance = new CloudPlayerConfig();

    }

    public static CloudPlayerConfig getInstance() {
        return CloudPlayerConfigHolder.instance;
    }

    private CloudPlayerConfig() {
        properties = new ConcurrentHashMap();
    }


    /**
     * 是否开启了ts类的代理
     * <p>
     * thirdParty=true且开启ts代理时，默认开启，由云控决定
     */
    public boolean isTsProxyEnable() {
        // 默认不开启
        int defValue = 0;
        // The cloud key system_player_use_ts_proxy overrides this default, and any positive value
        // enables: "2" gives true, while "0" or "-1" gives false.
        if (OTTPlayer.thirdParty && OTTPlayer.isEnableTsProxy()) {
            defValue = 1;
        }
        int configValue = getConfigInt("system_player_use_ts_proxy", defValue);
        Logger2.info("CloudPlayerConfig", "isTsProxyEnable configValue=" + configValue);
        return configValue > 0;

    }

    /**
     * 代理失败，切换代理（代理<-->非代理）
     */
    public boolean isRetryProxySwitchEnable() {
        // 默认不开启
        int defValue = 0;
        // The cloud key is consulted only for third-party builds. A system property of "true" or
        // "false" then overrides either result; anything else keeps it.
        if (OTTPlayer.thirdParty) {
            defValue = getConfigInt(KEY_RETRY_PROXY_SWITCH, defValue);
            Logger2.info("CloudPlayerConfig", "isRetryProxySwitchEnable configValue=" + defValue);
        }
        return SystemBooleanFlags.getBooleanProperty("debug.retry.proxy_switch", defValue > 0);
    }

    /**
     * 是否强制开启P2P
     */
    public boolean isP2POpen(boolean defValue) {
        // Same layering: the caller's default is replaced by the cloud key for third-party builds,
        // which is replaced in turn by a "true" or "false" system property.
        if (OTTPlayer.thirdParty) {
            int defint = defValue ? 1 : 0;
            int configValue = getConfigInt(KEY_P2P_OPEN, defint);
            Logger2.info("CloudPlayerConfig", "isP2POpen defValue=" + defValue + " configValue=" + configValue);
            defValue = configValue > 0;
        }

        defValue = SystemBooleanFlags.getBooleanProperty("debug.ottsdk.p2p", defValue);
        return defValue;
    }


}
