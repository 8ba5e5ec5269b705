/*
 * Sets up the application's main process once: host identifiers, the native layer, the video
 * player and, on one channel, a statistics SDK. Other processes of the same app skip everything
 * except the spacing value. Steps run in a fixed order. resetFontScale sets channelId, projId,
 * appId and hostVersionName from the app cache, and builds and starts the native configuration.
 * initDownloadService then reads channelId to set isSpecialChannel, which decides whether
 * initScreenMetrics runs.
 */
package cn.braletor.ott.app.home;

import android.text.TextUtils;
import android.util.Log;

import cn.braletor.ott.App;
import cn.braletor.ott.jni.JNIConfig2;
import cn.braletor.ott.lib.DimenUtils;
import cn.evvidor.ott.jni.JNIInterface;
import cn.braletor.ott.lib.PathConfig;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.DeviceUtils;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.utils.MarqueeUtil;
import cn.braletor.ott.lib.utils.StorageUtils;

import com.alibaba.fastjson.JSON;
import com.youku.player.YoukuVideoPlayer;
import com.yunos.tv.player.config.OTTPlayerConfig;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class HomeApplication extends BaseApplication {
    private static final String TAG = "HomeApplication";
    /** 50 px of the 1920 design, scaled to the screen (round item spacing). */
    public static int spacing50;

    @Override
    public void onCreate() {
        super.onCreate();
        spacing50 = DimenUtils.scale(50);
        final String itemProcName = MarqueeUtil.getProcessName(App.getContext());
        // Only the process whose name equals the package name, the main process, runs the rest of
        // the setup.
        if (!TextUtils.isEmpty(itemProcName) && itemProcName.equals(App.getContext().getPackageName())) {
            resetFontScale();
            LogUtils2.logDebugWithDefaultTag("------------HomeApplication.onCreate()--------------");
            initDownloadService();
            OTTPlayerConfig youkuConfig = new OTTPlayerConfig();
            // the TV box's decoder ability: h264 in hardware up to 1080p
            youkuConfig.setPlayerAbility("{\"hw_h264\":\"enable:1,width:1920,height:1080\"}");
            // The app's TOP/ad key and secret are not in the code: they are read from settings.
            youkuConfig.setAppKey(System.getProperty("chan.ad.appkey", ""));
            youkuConfig.setAppSecret(System.getProperty("chan.ad.secret", ""));
            YoukuVideoPlayer.initialization(this, youkuConfig, false);
            if (isSpecialChannel) {
                initScreenMetrics();
            }
        }
    }

    private void resetFontScale() {
        // Each cached host value must be a decimal string when present, because Long.valueOf
        // throws otherwise; an empty or missing value uses a fixed default, for example channelId
        // 10000.
        String hostChannelId = BaseApplication.getAppCache().getString("host_channelId");
        if (!TextUtils.isEmpty(hostChannelId)) {
            BaseApplication.channelId = Long.valueOf(hostChannelId);
            LogUtils2.logDebug(TAG, " host_channelId : " + hostChannelId);
        } else {
            BaseApplication.channelId = 10000L;
        }
        String hostProjId = BaseApplication.getAppCache().getString("host_projId");
        if (!TextUtils.isEmpty(hostProjId)) {
            BaseApplication.projId = Long.valueOf(hostProjId);
            LogUtils2.logDebug(TAG, " host_projId : " + hostProjId);
        } else {
            BaseApplication.projId = 100L;
        }
        String hostAppId = BaseApplication.getAppCache().getString("host_appId");
        if (!TextUtils.isEmpty(hostAppId)) {
            BaseApplication.appId = Long.valueOf(hostAppId);
            LogUtils2.logDebug(TAG, " host_appId : " + hostAppId);
        } else {
            BaseApplication.appId = 1000L;
        }
        String hostVersionName = BaseApplication.getAppCache().getString("host_versionName");
        if (TextUtils.isEmpty(hostVersionName)){
            hostVersionName = "5.2.2.1";
        }
        BaseApplication.hostVersionName = hostVersionName;
        LogUtils2.logDebug(TAG, " host_versionName : " + hostVersionName);


        // The configuration is serialized to JSON and handed to the native layer, so every field
        // must be set before the toJSONString call below.
        JNIConfig2 jniConfig = new JNIConfig2();
        jniConfig.setVercode(hostVersionName);
        jniConfig.setCachepath(PathConfig.JNICACHEPATH);
        jniConfig.setSldbpath(PathConfig.DATABASEPATH);
        jniConfig.setAvailsize(StorageUtils.getAvailableSize());
        // 渠道20067使用单独的设备ID
        String deviceId = BaseApplication.channelId == 20067L ? DeviceUtils.getAlternateDeviceId(App.getContext()) : DeviceUtils.getDeviceId(App.getContext());
        LogUtils2.logDebug(TAG, "deviceId : " + deviceId);
        jniConfig.setDevId(deviceId);
        jniConfig.setChnId(String.valueOf(BaseApplication.channelId));
        jniConfig.setMac(DeviceUtils.getMac());
        jniConfig.setMac2(DeviceUtils.getMac2(App.getContext()));
        jniConfig.setAppId(String.valueOf(BaseApplication.appId));
        jniConfig.setProjId(String.valueOf(BaseApplication.projId));
        // Gives the native layer a Java class path and two method names for its callbacks.
        jniConfig.setCallback_class_path("cn/braletor/ott/jni/JNIInterface");
        jniConfig.setChatmsg_method_name("messageCallback");
        jniConfig.setPullscreen_method_name("byteMessageCallback");

        String configStr = JSON.toJSONString(jniConfig);
        Log.d(TAG, "JNIConfig = " + configStr);

        long startTime = System.currentTimeMillis();
        // The length passed is the byte length of the JSON in the platform charset, not its
        // character count; with non-ASCII text these differ. The handle returned is kept in
        // jniHandleId.
        jniHandleId = JNIInterface.getInstance().InitJNI(0L, configStr, configStr.getBytes().length);
        long endTime = System.currentTimeMillis();
        System.out.println("--------initJNI takes : " + (endTime - startTime));
        Log.d(TAG, "jni handleId = " + jniHandleId);
    }

    private void initDownloadService() {
        // Runs after resetFontScale, which sets channelId; before that it would read an old value.
        if (BaseApplication.channelId == 20229) {
            isSpecialChannel = true;
        }
    }

    private void initScreenMetrics() {
        // Called only when isSpecialChannel was set, and it reports the current channelId.
        MiStatInterface.initialize(App.getContext(), "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY",
                String.valueOf(BaseApplication.channelId));
        MiStatInterface.setUploadPolicy(0, 0L);
    }
}
