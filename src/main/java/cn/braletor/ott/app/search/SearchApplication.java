/*
 * An Application subclass whose onCreate only runs the base setup. initJni fills a JNIConfig with
 * versions, paths, a size, device fields and the names of the Java callback class and methods. It
 * serializes this to JSON with fastjson and passes the JSON and its byte length to
 * JNIInterface.InitJNI, then stores the returned handle in jniHandleId.
 */
package cn.braletor.ott.app.search;

import android.util.Log;

import cn.braletor.ott.jni.JNIConfig;
import cn.evvidor.ott.jni.JNIInterface;
import cn.braletor.ott.lib.PathConfig;
import cn.braletor.ott.lib.base.BaseApplication;

import com.alibaba.fastjson.JSON;

public class SearchApplication extends BaseApplication{
    @Override
    public void onCreate() {
        super.onCreate();

    }

    private void initJni() {
        JNIConfig config = new JNIConfig();
        config.setVercode("1.1.3");
        config.setCachepath(PathConfig.JNICACHEPATH);
        config.setSldbpath(PathConfig.DATABASEPATH);
        config.setAvailsize(528392000L);
        config.setDevId("ea:a7:2e:2e:81:ed23asd");
        config.setChannel("11011");
        config.setSaleId("1011");
        config.setWifiMac("");
        config.setLanMac("ea:a7:2e:2e:81:ed");
        config.setSeriesnumber("");
        config.setCupInfo("");
        config.setDevicename("");
        config.setSrv_domain("http://www.baidu.com");
        config.setSrv_port("8080");
        // Slash-separated class path plus method names the native side uses to find its Java
        // callbacks.
        config.setCallback_class_path("cn/braletor/ott/jni/JNIInterface");
        config.setNetstat_method_name("callback");
        config.setGet_sdcard_method_name("callback");
        config.setChatmsg_method_name("messageCallback");
        config.setFileget_method_name("callback");
        config.setFileput_method_name("callback");
        config.setVersion_method_name("callback");
        config.setPasswd_cb_method("callback");
        // fastjson builds the JSON from the config's getters.
        String configJson = JSON.toJSONString(config);


        Log.d("TAG", "JNIConfig = " + configJson);
        // The length passed is the byte count from getBytes() in the default charset, not the
        // character count, so the two differ for non-ASCII text.
        jniHandleId = JNIInterface.getInstance().InitJNI(0L, configJson, configJson.getBytes().length);
        Log.d("TAG", "jni handleId = " + jniHandleId);

    }


}
