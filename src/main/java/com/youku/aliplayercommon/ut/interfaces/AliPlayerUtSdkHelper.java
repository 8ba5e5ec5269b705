/*
 * Sends UT events through the UT SDK's default tracker, as one shared instance whose inherited
 * isInited flag is set at creation.
 */
package com.youku.aliplayercommon.ut.interfaces;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.youku.aliplayercommon.ut.BaseUtHelper;

import java.util.Map;

/**
 * UtHelper that sends through the UT SDK (com.ut.mini).
 */
public class AliPlayerUtSdkHelper extends BaseUtHelper {
    private static final AliPlayerUtSdkHelper sInstance = new AliPlayerUtSdkHelper();

    private AliPlayerUtSdkHelper() {
        isInited = true;
    }

    public static AliPlayerUtSdkHelper getInstance() {
        return sInstance;
    }

    @Override
    public void sendEvent(int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        // Only arg1, used as the event name, and args are used; args is passed through
        // getAppContext().mergeArgs before sending.
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(arg1);
        builder.setEventPage(UT_SDK_PAGE_NAME);
        builder.setDurationOnEvent(0);
        builder.setProperties(getAppContext().mergeArgs(args));
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
