// Stand-in for the Xiaomi statistics SDK (MiStat analytics), which can't be had: it records nothing.
package com.xiaomi.mistatistic.sdk;

import android.content.Context;

public class MiStatInterface {

    public static void initialize(Context context, String appId, String appKey, String channel) {
    }

    public static void setUploadPolicy(int policy, long interval) {
    }

    public static void recordPageStart(Context context, String pageName) {
    }

    public static void recordPageEnd() {
    }
}
