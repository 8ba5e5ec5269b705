/*
 * Loads the native player library once and then hands out player and configuration objects that
 * depend on it. initNative has to run first: it records success in a static flag that
 * createAliPlayerCore, createConfigManager and getNativeVersion all check. Before a successful
 * load they return null, a mock config manager and null respectively. createAndroidPlayer skips
 * the check entirely.
 */
package com.youku.aliplayercore;

import android.content.Context;
import android.os.Build;

import com.youku.aliplayercore.config.ConfigManager;
import com.youku.aliplayercore.config.impl.ConfigManagerImpl;
import com.youku.aliplayercore.config.impl.MockConfigManagerImpl;
import com.youku.aliplayercore.impl.AliPlayerCoreImpl;
import com.youku.aliplayercore.impl.AndroidPlayer;
import com.youku.aliplayercore.moduletype.ApcModuleType;
import com.youku.aliplayercore.ut.ApcUtHelper;
import com.youku.aliplayercore.utils.ApcLog;

/**
 * Factory class of aliplayercore AliPlayer class and config class.
 * And source library loading at the same time.
 *
 */
public class AliPlayerCoreFactory {

    /**
     * Set only by initNative and never cleared, so once it is true, later initNative calls return
     * immediately without loading again.
     */
    private static boolean sIsCoreLoaded = false;
    /**
     * Lazily created and then shared by every caller of createConfigManager.
     */
    private static ConfigManager configManager = null;
    private static final String TAG =  "Ap_Core_" + AliPlayerCoreFactory.class.getSimpleName();

    /**
     * Use libPath to load the library(just have one implementation instance).
     * @param libPath must use absolute path.
     */
    public static boolean initNative(String libPath){

        // Print Version
        ApcLog.d(TAG,"AliPlayerCore Version: "+getVersion());
        ApcLog.d(TAG,"mRunApiVersion: "+ Build.VERSION.SDK_INT);

        if(sIsCoreLoaded)
            return true;

        //Support API level 16
        if (Build.VERSION.SDK_INT >= 16){

            // Choose so --For debug
            try {
                String debugLibPath = libPath;
                // A null or empty path loads by library name from the app's own libraries; any
                // other value is treated as an absolute file path for System.load.
                if(debugLibPath==null || debugLibPath.length()==0) {
                    System.loadLibrary("firekylin");
                } else {
                    ApcLog.d(TAG, "try to load:" + debugLibPath);
                    System.load(debugLibPath);
                }
                sIsCoreLoaded = true;
            } catch (java.lang.Throwable e) {

                // Any Throwable from the first attempt, such as UnsatisfiedLinkError for a bad
                // path, leads to one more try by library name; if that also fails, the flag stays
                // false and a load-failure event is reported.
                try {
                    ApcLog.d(TAG,"so load failed, try to load so in app!");
                    System.loadLibrary("firekylin");

                    sIsCoreLoaded = true;
                } catch (java.lang.Throwable e2) {
                    e2.printStackTrace();

                    ApcUtHelper.sendEvent(ApcModuleType.ModuleType_Ali_Player.getModuleId(), "AliPlayer_So_Load_Fail");

                }
            }

        }

        ApcLog.d(TAG,"load so:"+sIsCoreLoaded);

        // Below API 16 no load is attempted, so this returns false on such devices.
        return sIsCoreLoaded;
    }


    /**
     * create aliplayer.
     */
    public static AliPlayerCore createAliPlayerCore(Context context){

        // Without the native library this returns null rather than throwing, so callers must
        // handle a null player.
        if(!sIsCoreLoaded)
            return null;

        return new AliPlayerCoreImpl(context);
    }

    /**
     * create aliplayer with mp4 soft parser.
     */
    public static AliPlayerCore createAliPlayerCore(Context context,boolean useMp4Parser){

        if(!sIsCoreLoaded)
            return null;

        return new AliPlayerCoreImpl(context,useMp4Parser);
    }

    public static AliPlayerCore createAndroidPlayer(){
        return new AndroidPlayer();
    }


    /**
     * create config manager.
     */
    public static ConfigManager createConfigManager(){
        // The class lock ensures the manager is created once across threads; the real or mock
        // choice is fixed at that moment, so a manager created before initNative succeeds stays
        // the mock one.
        synchronized (AliPlayerCoreFactory.class) {
            if (configManager == null) {
                if (sIsCoreLoaded && Build.VERSION.SDK_INT >= 16) {
                    configManager = new ConfigManagerImpl();
                }else{
                    ApcLog.w(TAG,"use mockconfig:" + sIsCoreLoaded);
                    configManager = new MockConfigManagerImpl();
                }
            }
        }

        return configManager;
    }

    public static String getNativeVersion(){
        // Calls into native code only after a successful load and returns null otherwise.
        return sIsCoreLoaded? AliPlayerCoreNative.getVersion() : null;
    }

    public static String getVersion(){
        return "1.8.9.4.3";
    }
}
