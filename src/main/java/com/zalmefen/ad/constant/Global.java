/*
 * Keeps process-wide SDK settings in static fields: the environment selector, log level, version
 * strings, reporting hosts and the Android Context. Callers must supply the Context through
 * setContext before getContext returns anything but null.
 */
package com.zalmefen.ad.constant;

import android.content.Context;
import android.util.Log;

import com.yunos.advert.sdk.util.Platform;

public class Global {
    
    public static final int ENV_SHUYU_OFFICIAL = 0;		//广告正式联调环境
    public static final int ENV_SHUYU_TEST = 1;			//广告联调测试环境
    public static final int ENV_YOUKU_TEST_ATM = 2;		//测试环境ATM
    public static final int ENV_YOUKU_TEST_YES = 3;		//测试环境YES
    
    public static int LOG_LEVEL = Log.DEBUG;
    public static final String MIAO_ADS_SHOW_ACTION = "miao.video.ads.pop";
    /**
     * Starts at ENV_SHUYU_OFFICIAL (0) and can be reassigned.
     */
    public static int env = ENV_SHUYU_OFFICIAL;
    public static final String CIBN_ADVERT_ENV_PROP = "debug.advert.env";
    public static final String USE_YOUKU_TEST_PROP = "debug.shuyu.youku.url";
    public static final String USE_YOUKU_IYES_PROP = "debug.iyes.youku.url";
    // 调试开关
    public static final boolean DEBUG = false;
    public static final String SDK_VERSION = "1.1.0";
    public static String GUID;            //ATM全局设备标识
    public static String pid = "YOUR_PID";                 //节目ID，必须！
    public static String AppVersionName;

    public static final String MLOG_MOCK_HOST = "http://adsdk-mock.example";
    public static final String MLOG_OFFICIAL_HOST = "http://count.ads.example/mlog";
    public static final String SCENEDOT_MOCK_HOST = "http://val-test.ads.example/dot";
    public static final String SCENEDOT_OFFICIAL_HOST = "http://val.ads.example/dot";

    /**
     * Both hosts are resolved once, during class initialization, from the official URLs through
     * Platform.getDomainForUrl. The mock hosts take effect only if these fields are reassigned.
     */
    public static String MLOG_HOST = Platform.getDomainForUrl(MLOG_OFFICIAL_HOST);
    public static String SCENEDOT_HOST = Platform.getDomainForUrl(SCENEDOT_OFFICIAL_HOST);
    public static final String YINGSHI_ADVERT_ENV_PROP = "debug.yingshi.huashu_ad";

    public static final String YINGSHI_ADS_SHOW_ACTION =  "yingshi.video.ads.pop";

    /**
     * The level stays Log.DEBUG until setDebug(true) switches it to Log.WARN; setDebug(false)
     * restores Log.DEBUG.
     */
    public static void setDebug(boolean isDebug){
        if(isDebug)
            LOG_LEVEL = Log.WARN;
        else
            LOG_LEVEL = Log.DEBUG;
    }
    public static final String vs = "1.0";
    public static final String wintype = "mdevice";

    /**
     * Static reference set by setContext and null until then; a later call replaces it.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context){
        Global.context = context;
    }
}
