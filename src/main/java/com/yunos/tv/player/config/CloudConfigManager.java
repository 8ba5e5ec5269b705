/*
 * Fetches the device's compliance data in the background, extracts its device-media ability
 * string, persists and applies it, then schedules another fetch. loadComplianceData2 sets a
 * loading flag under a lock, so calls made while a fetch is flagged return at once. The task's
 * background step calls TopDao, parses the reply with parseDeviceMedia and saves a non-empty
 * result. The post step clears the flag, hands the ability to AbilityManager and posts refreshTask
 * on the player handler. For third-party builds, parsing also pushes the server's player
 * configuration into CloudPlayerConfig.
 */
package com.yunos.tv.player.config;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.common.common.WorkAsyncTask;
import com.yunos.tv.player.OTTPlayer;
import com.yunos.tv.player.misc.AbilityManager;
import com.yunos.tv.player.top.TopDao;

import org.json.JSONObject;

public class CloudConfigManager {

    private static JSONObject complianceData;

    /**
     * True from the moment a fetch is accepted until its post or cancel step clears it.
     */
    private boolean loading = false;
    private final byte[] lock = new byte[0];
    private WorkAsyncTask loadTask;

    private static class CloudConfigHolder {
        private final static CloudConfigManager instance = new CloudConfigManager();
    }

    private CloudConfigManager() {
    }

    public static final CloudConfigManager getInstance() {
        return CloudConfigHolder.instance;
    }

    public static String getLocalAbility() {
        String ability = PlayerPreferences.getAbility(OTTPlayer.getAppContext());
        Logger2.info("CloudConfigManager", "getLocalAbility ability=" + ability);
        return ability;
    }

    /**
     * The check and the set happen together under lock, so two concurrent callers cannot both
     * start a task; the second only logs and returns.
     */
    public void loadComplianceData2() {
        synchronized (lock) {
            if (loading) {
                Logger2.info("CloudConfigManager", "loadComplianceData() called");
                return;
            }
            loading = true;
        }

        loadTask = new WorkAsyncTask(OTTPlayer.getAppContext()) {
            @Override
            public void onPost(boolean aBoolean, Object o) throws Exception {
                onPostResult(aBoolean, (String) o);
            }

            @Override
            public Object doProgress() throws Exception {
                return loadAbilityFromServer();
            }

            @Override
            public void onPre() throws Exception {
                super.onPre();
            }

            public String loadAbilityFromServer() throws Exception {
                // Exceptions from the request itself fall outside the try and reach the task;
                // exceptions while parsing are logged and leave ability null.
                JSONObject json = TopDao.getComplianceAbility(OttSystemConfig.getUUID(), ComplianceLabelFetcher.getAbilityTagMap());
                String ability = null;
                try {
                    ability = parseDeviceMedia(json);
                    Logger2.info("WorkAsyncTask", "loadAbilityFromServer ability=" + ability);
                    // Only a non-empty ability overwrites the stored one, so an empty or failed
                    // reply keeps the value getLocalAbility already returns.
                    if (!TextUtils.isEmpty(ability)) {
                        PlayerPreferences.setAbility(OTTPlayer.getAppContext(), ability);
                    }
                } catch (Exception e) {
                    Logger2.logException("WorkAsyncTask", "loadAbilityFromServer onPost: ", e);
                }
                return ability;
            }

            public void onPostResult(boolean result, String ability) throws Exception {
                super.onPost(result, ability);
                loading = false;
                if (!TextUtils.isEmpty(ability)) {
                    AbilityManager.getInstance().setPlayerAbility(ability);
                }
                // Removing before posting keeps at most one refresh pending.
                if (OTTPlayer.getHandler() != null) {
                    OTTPlayer.getHandler().removeCallbacks(refreshTask);
                    OTTPlayer.getHandler().postDelayed(refreshTask, 1800000L);// 30分钟
                }

            }

            // Clearing the flag lets a later call or the refresh start a new fetch after a cancel.
            @Override
            public void onCancel(boolean isCanceled) {
                super.onCancel(isCanceled);
                synchronized (lock) {
                    loading = false;
                }
            }

            @Override
            public void onError(Exception exception) {
                super.onError(exception);
            }
        };

        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Returns null unless there is an "ability" object whose "success" renders as "true" (string
     * or boolean). Returns "" when data has no device_media object, otherwise its "value". For
     * example, {"ability":{"success":"true","model":{"data":{"device_media":{"value":"v1"}}}}}
     * yields "v1".
     */
    private String parseDeviceMedia(JSONObject jsonObject) {
        String mValue = null;
        if (jsonObject == null // 都已经为空了
                || !jsonObject.has("ability") // 不存在ability节点
                || jsonObject.optJSONObject("ability") == null // ability不存在
                || !("true".equals(jsonObject.optJSONObject("ability")//success返回不为true！
                .optString("success", "false")))) {// ability的success不为true！
            Logger2.info("CloudConfigManager", "loadComplianceData initWithJson: do nothing, use local compliance data.");
            return mValue;
        }
        // 到这里一定有ability这个节点，并且success为true
        JSONObject model = jsonObject.optJSONObject("ability").optJSONObject("model");
        complianceData = (model == null || !model.has("data")) ? null : model.optJSONObject("data");
        JSONObject dmObj = complianceData.optJSONObject("device_media");
        mValue = dmObj == null ? "" : dmObj.optString("value", "");

        // The ott_player_config value, a JSON object string, replaces CloudPlayerConfig's whole
        // property set and is persisted. An absent entry passes "", which addPropertyMap ignores.
        if (OTTPlayer.thirdParty) {
            JSONObject configJsonObject = complianceData.optJSONObject("ott_player_config");
            String configValue = configJsonObject == null ? "" : configJsonObject.optString("value", "");
            CloudPlayerConfig.getInstance().addPropertyMap(configValue);
            PlayerPreferences.setConfig(OTTPlayer.getAppContext(), configValue);
        }
        return mValue;
    }

    /**
     * Each load that reaches its post step re-posts this runnable, so while OTTPlayer has a
     * handler, loads keep repeating every 30 minutes.
     */
    private Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            loadComplianceData2();
        }
    };

}
