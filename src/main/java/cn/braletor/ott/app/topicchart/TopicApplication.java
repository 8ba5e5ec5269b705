/*
 * Application subclass; onCreate runs the base setup and logs one debug line. initJniConfig reads
 * channel, project, app and host version values from the app cache, using fixed defaults for any
 * that are empty, and stores them in inherited fields. It then packs them with cache paths, free
 * storage and device identifiers into a JNIConfig2, serializes that to JSON with fastjson, and
 * passes the JSON and its byte length to the native InitJNI call. The returned handle is kept in
 * jniHandleId.
 */
package cn.braletor.ott.app.topicchart;

import android.text.TextUtils;
import android.util.Log;

import cn.braletor.ott.jni.JNIConfig2;
import cn.evvidor.ott.jni.JNIInterface;
import cn.braletor.ott.lib.PathConfig;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.DeviceUtils;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.utils.StorageUtils;

import com.alibaba.fastjson.JSON;

public class TopicApplication extends BaseApplication{

    private static final String TAG="TopicApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils2.logDebugWithDefaultTag("------------TopicApplication.onCreate()--------------");
    }

    private void initJniConfig() {
        String channelid = getAppCache().getString("host_channelId");
        if (!TextUtils.isEmpty(channelid)) {
            // Long.valueOf throws NumberFormatException if the cached text is not a decimal
            // number; the same holds for projId and appId below.
            channelId = (Long.valueOf(channelid));
            LogUtils2.logDebug(TAG," host_channelId : "+channelid);
        } else {
            channelId = 10022L;
        }

        String host_projId = getAppCache().getString("host_projId");
        if (!TextUtils.isEmpty(host_projId)) {
            projId = (Long.valueOf(host_projId));
            LogUtils2.logDebug(TAG," host_projId : "+host_projId);
        } else {
            projId = 100L;
        }

        String host_appId = getAppCache().getString("host_appId");
        if (!TextUtils.isEmpty(host_appId)) {
            appId = (Long.valueOf(host_appId));
            LogUtils2.logDebug(TAG," host_appId : "+host_appId);
        } else {
            appId = 1000L;
        }

        String host_versionName = getAppCache().getString("host_versionName");
        if (TextUtils.isEmpty(host_versionName)) {
            host_versionName = "5.2.2.2";
        }
        hostVersionName = (host_versionName);
        LogUtils2.logDebug(TAG," host_versionName : "+host_versionName);
        final JNIConfig2 jniConfig2 = new JNIConfig2();
        jniConfig2.setVercode(host_versionName);
        jniConfig2.setCachepath(PathConfig.JNICACHEPATH);
        jniConfig2.setSldbpath(PathConfig.DATABASEPATH);
        jniConfig2.setAvailsize(StorageUtils.getAvailableSize());
        String mDeviceId = DeviceUtils.getDeviceId(this);
        LogUtils2.logDebug(TAG,"deviceId : "+mDeviceId);
        jniConfig2.setDevId(mDeviceId);
        jniConfig2.setChnId(String.valueOf(channelId));
        jniConfig2.setMac(DeviceUtils.getMac());
        String mac2 = DeviceUtils.getMac2(this);
        jniConfig2.setMac2(mac2);

        jniConfig2.setAppId(String.valueOf(appId));
        jniConfig2.setProjId(String.valueOf(projId));
        // Slash-separated class path and method name given to native code as its callback target
        // for chat messages.
        jniConfig2.setCallback_class_path("cn/braletor/ott/jni/JNIInterface");
        jniConfig2.setChatmsg_method_name("messageCallback");

        String configStr = JSON.toJSONString(jniConfig2);
        Log.d(TAG, "JNIConfig = " + configStr);

        long baseHandleId = 0;
        long time = System.currentTimeMillis();
        // getBytes uses the platform default charset, so the length counts encoded bytes, not
        // characters; the two differ for non-ASCII text. The call is timed and the duration is
        // printed.
        jniHandleId = JNIInterface.getInstance().InitJNI(baseHandleId, configStr, configStr.getBytes().length);
        long timetake = System.currentTimeMillis() - time;
        System.out.println("--------initJNI takes : " + timetake);
        Log.d(TAG, "jni handleId = " + jniHandleId);
    }

}
