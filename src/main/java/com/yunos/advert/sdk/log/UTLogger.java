/*
 * Sends ad events to the UT analytics SDK under the MTOP app key, each as a custom hit whose
 * properties combine host-app details with the event's own. After each send it saves cached hits
 * locally and asks UTTeamWork to dispatch them; onStart triggers the same dispatch.
 */
package com.yunos.advert.sdk.log;

import android.content.Context;
import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTTeamWork;
import com.yunos.advert.sdk.IAdEvent;
import com.yunos.advert.sdk.IAppClient;
import com.yunos.advert.sdk.consts.Config;
import com.yunos.advert.sdk.core.AdClient;
import com.yunos.advert.sdk.util.Platform;

import java.util.HashMap;

public class UTLogger {
    private static final String TAG = "UTLogger:";
    /**
     * Static, so it is shared by every instance.
     */
    private static String mTaobaoId = null;

    private UTTeamWork mTeamwork = null;
    private Context mContext = null;

    public UTLogger(Context context) {
        mContext = context;
        mTeamwork = UTTeamWork.getInstance();
    }

    /**
     * Updates the UT user account only when an id is already held; otherwise it does nothing.
     */
    private void initAccountInfo() {
        if (!TextUtils.isEmpty(mTaobaoId)) {
            Logger.d(TAG, "already get loginId " + mTaobaoId);
            UTAnalytics.getInstance().updateUserAccount("", mTaobaoId);
        }
    }

    public void onStart() {
        this.dispatchLocalHits();
    }

    public void dispatchLocalHits() {
        mTeamwork.dispatchLocalHits();
    }

    public void commitEvent(IAdEvent event) {
        initAccountInfo();

        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(event.getEventName());
        builder.setProperties(mergeMap(event.getPropertyMap(), getAppMap()));

        // ads_playTime is read as seconds and sent in milliseconds, e.g. "15" becomes 15000; zero,
        // negative or unparsable values send no duration.
        String playTime = event.getProperty("ads_playTime");
        if (!TextUtils.isEmpty(playTime)) {
            try {
                long duration = Long.parseLong(playTime);
                if (duration > 0)
                    builder.setDurationOnEvent(duration * 1000);
            } catch (Exception e) {
                Logger.e(TAG, "parseLong failed: " + e);
            }
        }

        UTAnalytics.getInstance().getTrackerByAppkey(Config.getMTOPAppKey()).send(builder.build());

        mTeamwork.saveCacheDataToLocal();
        this.dispatchLocalHits();
    }

    /**
     * Returns an empty map when there is no app client. External info goes in first, so the fixed
     * fields below overwrite any entries of the same name.
     */
    private HashMap<String, String> getAppMap() {
        IAppClient appInfo = AdClient.getInstance().getAppClient();
        HashMap<String, String> appMap = new HashMap<String, String>();
        if (appInfo != null) {
            if (null != appInfo.getExtenalInfoMap()) {
                appMap.putAll(appInfo.getExtenalInfoMap());
            }

            appMap.put("app_id", appInfo.getAppID());
            appMap.put("ccode", appInfo.getCcode());
            appMap.put("app_ver", appInfo.getAppVersion());
            appMap.put("app_name", appInfo.getAppName());
            appMap.put("apk_name", appInfo.getPackageName());
            appMap.put("pid", appInfo.getAppPid());
            try {
                // os and os_ver are optional; if their lookup throws, the key is left out and the
                // rest of the map is kept.
                String os = Platform.checkIsYunos() ? "yunos" : "Android";
                appMap.put("os", os);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String osVer = Platform.getSystemProperty("ro.build.version.release", "").trim();
                appMap.put("os_ver", osVer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return appMap;
    }

    /**
     * The client map is applied last, so on a key clash such as apk_name the event's value wins
     * over the app's.
     */
    private HashMap<String, String> mergeMap(HashMap<String, String> clientMap, HashMap<String, String> appMap) {
        HashMap<String, String> result = new HashMap<String, String>();
        if (null != appMap) {
            result.putAll(appMap);
        }
        if (null != clientMap) {
            result.putAll(clientMap);
        }

        return result;
    }
}
