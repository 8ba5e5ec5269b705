/*
 * Base class for tracking helpers that supplies the shared AppContext singleton and a protected
 * isInited flag, which this class only reads. sendInitEvent collects the package name, version
 * name, version code and SDK version into an EventInfoMap. It then passes them to sendEvent with
 * event id 12009 and the App_Launch name. sendEvent is not defined here, so the concrete subclass
 * decides how the event is actually sent.
 */
package com.youku.aliplayercommon.ut;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.youku.aliplayercommon.ut.model.AppContext;
import com.youku.aliplayercommon.ut.model.EventInfoMap;
import com.youku.aliplayercommon.utils.ApCommonConstants;
import com.youku.aliplayercommon.utils.ApCommonLog;

public abstract class BaseUtHelper implements UtHelper {

    /**
     * getClass() gives the runtime subclass, so a subclass named Foo logs under "Ap_Common_Foo".
     */
    private final String TAG = "Ap_Common_" + getClass().getSimpleName();

    protected final String UT_SDK_PAGE_NAME = "AliPlayer_SDK";
    protected final String UT_EVENT_NAME_APP_LAUNCH = "App_Launch";

    protected final String UT_EVENT_KEY_APP_VERSION_NAME = "appVersionName";
    protected final String UT_EVENT_KEY_ALI_PLAYER_VERSION = "appVersionCode";
    protected final String UT_EVENT_KEY_ALI_PLAYER_SDK_VERSION = "aliPlayerSdkVersion";
    protected final String UT_EVENT_KEY_APP_NAME = "appName";

    protected boolean isInited = false;

    @Override
    public AppContext getAppContext(){
        return AppContext.getInstance();
    }

    @Override
    public boolean isInited() {
        return isInited;
    }

    @Override
    public void sendInitEvent(Context context) {
        ApCommonLog.d(TAG,"sendInitEvent");
        // Switches to the application context before querying package data, whatever kind of
        // context the caller passed.
        context = context.getApplicationContext();
        EventInfoMap eventInfoMap = new EventInfoMap();
        try {
            String packageName = context.getPackageName();
            eventInfoMap.put(UT_EVENT_KEY_APP_NAME, packageName);
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            eventInfoMap.put(UT_EVENT_KEY_APP_VERSION_NAME, packInfo.versionName);
            // This constant holds "appVersionCode", so the app's versionCode is stored as a string
            // under that key.
            eventInfoMap.put(UT_EVENT_KEY_ALI_PLAYER_VERSION, String.valueOf(packInfo.versionCode));
            eventInfoMap.put(UT_EVENT_KEY_ALI_PLAYER_SDK_VERSION, ApCommonConstants.SDK_VERSION);
            sendEvent(12009, UT_EVENT_NAME_APP_LAUNCH, packageName, packInfo.versionName, eventInfoMap.getMap());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        ApCommonLog.i(TAG,eventInfoMap.toString());
    }
}
